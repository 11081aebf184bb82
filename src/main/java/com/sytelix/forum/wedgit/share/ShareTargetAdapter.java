/*
 * Shows the share targets listed in the R.array.share string array, one per row, and ties each one
 * to a ShareUtils call built from the thread's entity. bindItem compares a row's string with known
 * target strings to choose its icon, title and action. A string that matches none of them leaves
 * the row's views as they were. Each row layout holds two item groups: the final position uses the
 * "last" group, and every other position uses the regular one. After a share action, the adapter
 * sends message 1 to the Handler it was given.
 */
package com.sytelix.forum.wedgit.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sytelix.forum.R;
import com.sytelix.forum.entity.forum.ForumShareEntity;
import com.sytelix.forum.util.ShareUtils;
import com.sytelix.forum.util.AppUtils;

import java.util.Arrays;
import java.util.List;

public class ShareTargetAdapter  extends RecyclerView.Adapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Built once in the constructor from the entity's tid, title, link, content, image URL and
     * source; every share click goes through it.
     */
    private ShareUtils shareHelper;

    /**
     * Target names in resource order, which is also the row order; Arrays.asList makes the list
     * fixed in size.
     */
    private List<String> shareTargets;

    /**
     * Receives message 1 after each share or open action.
     */
    private Handler handler;

    /**
     * Read again at click time for the link that the browser row opens.
     */
    private ForumShareEntity share;

    /**
     * Each row keeps both the regular and the "last" views; bindItem shows one group and hides the
     * other.
     */
    public class ShareTargetViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;

        TextView title;

        LinearLayout itemLayout;

        SimpleDraweeView lastIcon;

        TextView lastTitle;

        LinearLayout lastItemLayout;

        public ShareTargetViewHolder (View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share);
            title = (TextView) itemView.findViewById(R.id.text_title);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            lastIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_share_last);
            lastTitle = (TextView) itemView.findViewById(R.id.text_title_last);
            lastItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_last);
        }
    }

    public ShareTargetAdapter (Context context, Handler handler, ForumShareEntity share) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        String[] shareData = context.getResources().getStringArray(R.array.share);
        shareTargets = Arrays.asList(shareData);
        // The share content is fixed here, so the helper works from the entity's values as they
        // were when the adapter was built.
        shareHelper = new ShareUtils(context, share.getTid(), share.getTitle(), share.getLink(),
                share.getContent(), share.getImageUrl(), share.getFrom());
        this.handler = handler;
        this.share = share;
    }

    public ShareTargetViewHolder inflateItem (ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_share_dialog_detail, parent, false);
        return new ShareTargetViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    public void bindItem (ShareTargetViewHolder holder, int position) {
        // Targets are matched with equals against localized string resources, so the array entries
        // must equal those strings exactly for a row to be set up.
        String t = shareTargets.get(position);
        // The final row takes the other group. With six targets, positions 0 to 4 use itemLayout
        // and position 5 uses lastItemLayout.
        if (position + 1 != getItemCount()) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.lastItemLayout.setVisibility(View.GONE);
            if (t.equals(context.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qq);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_qq));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qzone);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_qq_zone));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_wechat);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_wechat));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks for the package named by wechat_package_name. When it is not
                        // installed, a reminder toast appears and no share or message follows.
                        boolean wechatInstalled = AppUtils.isAppInstalled(context,
                                context.getString(R.string.wechat_package_name));
                        if (!wechatInstalled) {
                            Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        shareHelper.shareToWechat();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_moments);
                holder.icon.setImageURI(uri);
                holder.title.setText("");
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same install check as the row above, before the moments share.
                        boolean wechatInstalled = AppUtils.isAppInstalled(context,
                                context.getString(R.string.wechat_package_name));
                        if (!wechatInstalled) {
                            Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        shareHelper.shareToWechatMoments();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_weibo);
                holder.icon.setImageURI(uri);
                holder.title.setText(context.getString(R.string.share_sina_weibo));
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_browser);
                holder.icon.setImageURI(uri);
                holder.title.setText("");
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Concatenating with "" makes sure Uri.parse receives a String even when
                        // the link is null.
                        String url = "" + share.getLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        // The activity starts only when some app can handle ACTION_VIEW for that
                        // URI; message 1 is sent either way.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } else {
            // The last position repeats the same target matching, but binds to the "last" views
            // and puts the listeners on lastIcon.
            holder.lastItemLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            if (t.equals(context.getString(R.string.share_qq))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qq);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_qq));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQQ();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_qq_zone))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_qzone);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_qq_zone));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToQZone();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_wechat))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_wechat);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_wechat));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWechat();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_wechat_monent))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_moments);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText("");
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWechatMoments();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.share_sina_weibo))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_weibo);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText(context.getString(R.string.share_sina_weibo));
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareHelper.shareToWeibo();
                        handler.sendEmptyMessage(1);
                    }
                });
            } else if (t.equals(context.getString(R.string.open_in_browser))) {
                Uri uri = Uri.parse("res:///" + R.drawable.ic_share_browser);
                holder.lastIcon.setImageURI(uri);
                holder.lastTitle.setText("");
                holder.lastIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same browser handling as the regular row: the activity starts only if
                        // something resolves the intent, and message 1 follows regardless.
                        String url = "" + share.getLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        }
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateItem, so the cast to ShareTargetViewHolder holds.
        bindItem((ShareTargetViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One row per entry in the resource array.
        return shareTargets.size();
    }

}
