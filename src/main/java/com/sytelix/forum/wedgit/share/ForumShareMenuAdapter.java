/*
 * Builds the list of thread actions for the post menu and gives each row an icon, a title and a
 * click action. The constructor fills menuItems with integer action codes, and bindItem switches
 * on the code at each position to set up that row. A click does one of three things: it sends a
 * Message to the Handler passed in, it starts another activity, or it calls ForumApi through
 * toggleCollect or deleteThread. Those callbacks update the shared ForumShareEntity and redraw the
 * affected row. viewAll and sortAscending hold toggle state, which the host can preset through
 * setters and then apply with refreshMenu.
 */
package com.sytelix.forum.wedgit.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytelix.forum.MyApplication;
import com.sytelix.forum.R;
import com.sytelix.forum.api.ForumApi;
import com.sytelix.forum.activity.LoginActivity;
import com.sytelix.forum.activity.ReportActivity;
import com.sytelix.forum.base.BaseCallback;
import com.sytelix.forum.base.UrlConstants;
import com.sytelix.forum.entity.SimpleReplyEntity;
import com.sytelix.forum.entity.forum.ForumShareEntity;
import com.sytelix.forum.util.StringUtils;
import com.sytelix.forum.util.UserDataUtils;
import com.sytelix.forum.util.WebViewUtils;
import com.sytelix.forum.util.LogUtils;
import com.sytelix.forum.wedgit.CustomDialog;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子操作的menu
 */

public class ForumShareMenuAdapter extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Receives every action result as a Message; arg1 carries the new toggle state where there is
     * one.
     */
    private Handler handler;

    /**
     * One API instance is reused for both collect and delete requests; replies are read as
     * SimpleReplyEntity.
     */
    private ForumApi<SimpleReplyEntity> requester;

    /**
     * The thread being acted on; its isCollect value is written back after a successful collect
     * request.
     */
    private ForumShareEntity share;

    /**
     * Action codes in row order. A code's index here is its adapter position, so indexOf(code) is
     * used to find a row to redraw.
     */
    private List<Integer> menuItems;

    /**
     * The state the next collect request asks for: 1 when the thread is not collected, 0 when it
     * is. It is set each time the collect row binds and read when that row is clicked.
     */
    private int collectFlag = 0;

    /**
     * Flipped by clicks on the code 1 row; picks that row's title and the arg1 sent with message
     * 3.
     */
    private boolean viewAll = false;

    /**
     * Flipped by clicks on the code 4 row; picks that row's title and the arg1 sent with message
     * 4.
     */
    private boolean sortAscending = false;

    /**
     * Holds the views of one row; click listeners go on the icon, not on the whole row.
     */
    public class MenuViewHolder extends RecyclerView.ViewHolder {

        View divider;

        SimpleDraweeView icon;

        TextView title;

        LinearLayout itemLayout;

        public MenuViewHolder (View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.dialog_divier);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    /**
     * The order of the adds sets the row order. An admin who is also the author of a deletable
     * thread gets [7, 8, 0, 1, 2, 3, 4, 5, 6], nine rows; other users get [0, 1, 2, 3, 4, 5, 6],
     * seven rows.
     */
    public ForumShareMenuAdapter (Context context, Handler handler, ForumShareEntity share) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handler = handler;
        this.share = share;
        this.requester = new ForumApi<>();
        menuItems = new ArrayList<>();
        // 7: 管理, 8: 删除, 0-6: 收藏/只看楼主/跳页/举报/排序/刷新/复制链接
        if (MyApplication.getInstance().getIsAdmin()) {
            menuItems.add(7);
        }
        // Adds the delete row only when the entity allows deletion and the logged-in uid equals
        // the thread's author id.
        if (share.getCan_del() == 1 && UserDataUtils.getInstance().getUid() == share.getAuthorId()) {
            menuItems.add(8);
        }
        menuItems.add(0);
        menuItems.add(1);
        menuItems.add(2);
        menuItems.add(3);
        menuItems.add(4);
        menuItems.add(5);
        menuItems.add(6);
    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    public MenuViewHolder inflateItem (ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new MenuViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    /**
     * Holders are recycled, so each case sets the icon, the title, the text color and a new click
     * listener again, replacing what an earlier code left behind.
     */
    public void bindItem (MenuViewHolder holder, int position) {
        // Only the final row shows the divider, and never position 0. With seven items, only
        // position 6 shows it.
        if (position != 0 && position + 1 == menuItems.size()) {
            LogUtils.d("onBindViewHolder", "position: " + position + "; setVisible");
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
            LogUtils.d("onBindViewHolder", "position: " + position + "; setGone");
        }
        switch (menuItems.get(position)) {
            case 0:
                // An isCollect value other than 0 or 1 changes neither the title nor collectFlag.
                int isCollect = share.getIsCollect();
                if (isCollect == 1) {
                    collectFlag = 0;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_uncollect));
                } else if (isCollect == 0) {
                    collectFlag = 1;
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_collect));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A user who is not logged in is sent to the login screen, and no request
                        // is made.
                        if (UserDataUtils.getInstance().isLogin()) {
                            try {
                                // The tid is held as a string. A non-numeric one is caught here,
                                // and no request is sent.
                                int tid = Integer.valueOf(share.getTid());
                                toggleCollect(tid, collectFlag);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                if (viewAll) {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_view_all));
                } else {
                    Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_view_author));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag flips first. arg1 then carries the new state (1 once viewAll is
                        // true), the row is redrawn so its title follows, and message 3 goes to
                        // the host.
                        Message msg = new Message();
                        if (viewAll) {
                            msg.arg1 = 0;
                            viewAll = false;
                        } else {
                            viewAll = true;
                            msg.arg1 = 1;
                        }
                        notifyItemChanged(menuItems.indexOf(1));
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                });
                break;
            case 2:
                holder.itemLayout.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_to_page));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(5);
                    }
                });
                break;
            case 3:
                 // The uri declared in case 2 stays in scope here because all cases of a switch
                 // share one block, so the later cases only assign it.
                 uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_report));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Message 1 is sent before the login check, so it goes out even when the
                        // login screen opens instead.
                        handler.sendEmptyMessage(1);
                        if (UserDataUtils.getInstance().isLogin()) {
                            if (StringUtils.isEmpty(share.getTid())) {
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // The report screen gets the author id as user_id and the numeric
                                // tid as belong_id, with both belong_type and type set to 1.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", share.getAuthorId());
                                intent.putExtra("belong_type", 1);
                                intent.putExtra("type", 1);
                                intent.putExtra("belong_id", Integer.valueOf(share.getTid()));
                                context.startActivity(intent);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 4:
                if (sortAscending) {
                    uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_sort_asc));
                } else {
                    uri = Uri.parse("res://" + context.getPackageName() + "");
                    holder.icon.setImageURI(uri);
                    holder.title.setText(context.getString(R.string.forum_sort_desc));
                }
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same flip pattern as code 1, under message 4: arg1 is 1 when the order
                        // switches to ascending and 0 when it switches to descending.
                        Message msg = new Message();
                        msg.what = 4;
                        if (sortAscending) {
                            // sort by desc
                            msg.arg1 = 0;
                            sortAscending = false;
                        } else {
                            // sort by asc
                            msg.arg1 = 1;
                            sortAscending = true;
                        }
                        // Looks up the sort row by code because its position moves by up to two,
                        // depending on whether the admin and delete rows are present.
                        notifyItemChanged(menuItems.indexOf(4));
                        handler.sendMessage(msg);
                    }
                });
                break;
            case 5:
                uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_refresh));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(2);
                    }
                });
                break;

            case 6:
                 uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_copy_url));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager)
                                context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // With no link on the entity, the copied text becomes THREAD_DETAIL_URL
                        // followed by the tid. For tid "123", that is the base URL with "123"
                        // appended.
                        String content = share.getLink();
                        if (StringUtils.isEmpty(content)) {
                            content = UrlConstants.THREAD_DETAIL_URL + share.getTid();
                        }
                        ClipData clip = ClipData.newPlainText("label", content + "");
                        // 设置剪贴板的内容
                        clipboard.setPrimaryClip(clip);
                        // Message 1 is sent after the clipboard is set and before the toast
                        // appears.
                        handler.sendEmptyMessage(1);
                        Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                    }
                });

                break;
            case 7:
                uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_manager));
                holder.title.setTextColor(context.getResources().getColor(R.color.color_666666));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The admin URL is ADMIN_THREAD_URL, then the tid, then "&uid=" and the
                        // author id; it is logged and opened through WebViewUtils.
                        String url = UrlConstants.ADMIN_THREAD_URL + share.getTid()
                                + "&uid=" + share.getAuthorId();
                        LogUtils.print("admin_thread====>" + url);
                        WebViewUtils.openUrl(context, url, null);
                    }
                });
                break;
            case 8:
                uri = Uri.parse("res://" + context.getPackageName() + "");
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.forum_delete));
                holder.title.setTextColor(context.getResources().getColor(R.color.red_error));
                holder.icon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Message 1 goes out before the confirmation dialog is shown. The delete
                        // request is sent only from the OK button, after the dialog is dismissed.
                        handler.sendEmptyMessage(1);
                        final CustomDialog dialog = new CustomDialog(context);
                        dialog.showInfo("", "", "");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                deleteThread();
                            }
                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                break;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MenuViewHolder) holder, position);
    }

    // 删除帖子
    private void deleteThread () {
        // The fid is turned into a string by concatenation; the tid is passed as stored.
        requester.requestDeleteThread(share.getTid(), "" + share.getFid(),
                new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cast to SimpleReplyEntity. handleReply calls the base
                        // onSuccess first and then checks ret.
                        handleReply((SimpleReplyEntity) response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    public void handleReply (SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // A nonzero ret shows the server's text. A ret of 0 shows a toast and
                        // sends message 7 to the host.
                        if (entity.getRet() != 0) {
                            Toast.makeText(context, "" + entity.getText(),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "",
                                    Toast.LENGTH_SHORT).show();
                            handler.sendEmptyMessage(7);
                        }
                    }
                });
    }

    /**
     * 收藏帖子
     */
    private void toggleCollect (int tid, final int collect) {
        // collect is the state being requested, 1 to collect and 0 to uncollect. It is final so
        // the callback below can read it after the request returns.
        requester.requestCollectThread(tid, collect,
                new BaseCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleReply((SimpleReplyEntity) response);
                    }

                    @Override
                    public void onBefore(Call call) {
                        super.onBefore(call);
                        // Message 1 is sent as soon as the request starts, before any reply.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    public void handleReply (SimpleReplyEntity entity) {
                        super.onSuccess(entity);
                        // Local state changes only on ret 0. share.isCollect becomes collect, the
                        // collect row rebinds (which recomputes collectFlag for the next click),
                        // and message 6 with arg1 = collect goes to the host. A nonzero ret shows
                        // nothing.
                        if (entity.getRet() == 0) {
                            share.setIsCollect(collect);
                            notifyItemChanged(menuItems.indexOf(0));
                            String s = "";
                            if (collect == 1) {
                                s = "收藏帖子成功";
                            } else if (collect == 0) {
                                s = "取消收藏帖子成功";
                            }
                            Message msg = new Message();
                            msg.arg1 = collect;
                            msg.what = 6;
                            handler.sendMessage(msg);
                            Toast.makeText(context, "" + s, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    /**
     * Sets only the field; the row shows it on its next bind, for example after refreshMenu.
     */
    public void setViewAll (boolean isViewAll) {
        viewAll = isViewAll;
    }

    /**
     * Sets only the field; the sort row picks it up on its next bind, as with setViewAll.
     */
    public void setSortAscending (boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    /**
     * 将复制链接的while section加入到菜单中
     */
    public void showCopyLinkItem () {
        // Appends code 6, so it becomes the last row. Repeat calls change nothing because of the
        // contains check.
        if (!menuItems.contains(6)) {
            menuItems.add(6);
            notifyDataSetChanged();
        }
    }

    /**
     * 隐藏复制链接section
     */
    public void hideCopyLinkItem () {
        // The loop keeps the last index that holds 6, and stays -1 when code 6 is absent.
        int idx = -1;
        for (int i = 0; i < menuItems.size(); i++) {
            if (menuItems.get(i) == 6) {
                idx = i;
            }
        }
        // idx is an int, so remove(int) removes by position rather than the value 6. A removal
        // happens only for an index above 0.
        if (idx > 0) {
            menuItems.remove(idx);
        }
        // Redraws every row even when nothing was removed.
        notifyDataSetChanged();
    }

    /**
     * Rebinds all rows, so states set through setViewAll or setSortAscending become visible.
     */
    public void refreshMenu () {
        notifyDataSetChanged();
    }
}
