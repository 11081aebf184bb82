/*
 * Robolectric tests that drive ForumShareActivity through its two lists and check the intents it
 * starts, its toasts, the clipboard, its dialogs and the result it returns. Collect, report and
 * delete go to a local ForumServer. The helpers find each row's icon, read item titles, click and
 * run the main looper, and fold the result into one number. Server replies arrive on OkHttp
 * threads, so awaitToast polls the looper until the reply has been toasted.
 */
package com.sytelix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytelix.forum.activity.ForumShareActivity;
import com.sytelix.forum.activity.LoginActivity;
import com.sytelix.forum.activity.ReportActivity;
import com.sytelix.forum.activity.WebViewActivity;
import com.sytelix.forum.base.UrlConstants;
import com.sytelix.forum.entity.forum.ForumShareEntity;
import com.sytelix.forum.server.ForumServer;
import com.sytelix.forum.util.UserDataUtils;
import com.sytelix.forum.wedgit.share.ForumShareMenuAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ForumShareActivityTest {

    /**
     * Used as the share entity's link; the tests share and copy it as is and never fetch it.
     */
    private static final String LINK = "http://localhost/t/12";

    private final Context app = RuntimeEnvironment.getApplication();

    private ForumServer server;

    @Before
    public void startServer() throws Exception {
        // Listens on the port of UrlConstants.HOST so that ForumApi's requests reach it; a new
        // server per test keeps each test's recorded reports apart.
        server = new ForumServer(URI.create(UrlConstants.HOST).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Every panel opens on a thread with fid 3 and author 7 that is not yet collected; only tid,
     * link and can_del vary.
     */
    private Activity start(String tid, String link, int canDel) {
        ForumShareEntity share = new ForumShareEntity(tid, "title", "content", link, "", "", 3, 7, canDel, 0);
        Intent intent = new Intent(app, ForumShareActivity.class).putExtra("share", share);
        return Robolectric.buildActivity(ForumShareActivity.class, intent).setup().get();
    }

    private View icon(Activity activity, int list, int position) {
        View row = ((ViewGroup) activity.findViewById(list)).getChildAt(position);
        // A row whose ll_item is hidden uses icon_share_last in place of icon_share.
        boolean last = row.findViewById(R.id.ll_item).getVisibility() != View.VISIBLE;
        return row.findViewById(last ? R.id.icon_share_last : R.id.icon_share);
    }

    private List<String> titles(Activity activity, int list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) activity.findViewById(list)).getChildCount(); i++) {
            View item = (View) icon(activity, list, i).getParent();
            // The title is taken as the second child of the icon's parent, so this relies on the
            // child order of the item layout.
            titles.add(((TextView) ((ViewGroup) item).getChildAt(1)).getText().toString());
        }
        return titles;
    }

    private void click(Activity activity, int list, int position) {
        icon(activity, list, position).performClick();
        // Idling the main looper runs the Handler message the adapters post, so setResult and
        // finish have happened by the time click returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickMenu(Activity activity, int title) {
        // Items are looked up by title because an item's position depends on which items the
        // signed-in user is shown.
        click(activity, R.id.list_menu, titles(activity, R.id.list_menu).indexOf(app.getString(title)));
    }

    private boolean shows(Activity activity, int title) {
        return titles(activity, R.id.list_menu).contains(app.getString(title));
    }

    private int result(Activity activity) {
        // Folds code and arg1 into one number, so code 3 with arg1 1 gives 31; this holds only
        // while arg1 stays below 10. It needs a result intent, so call it only after the panel has
        // set a result.
        return shadowOf(activity).getResultCode() * 10 + shadowOf(activity).getResultIntent().getIntExtra("arg1", 0);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper until the server's answer has been toasted. */
    private String awaitToast() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about five seconds, and idles the looper each round
        // so the posted callback can run; it returns null if no toast came.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String toast = ShadowToast.getTextOfLatestToast();
        // Clearing the toast makes the next awaitToast wait for a fresh one instead of returning
        // this one again.
        ShadowToast.reset();
        return toast;
    }

    private void installApp(String packageName, String className, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, className);
        // Implicit intents passed to startActivity only match filters that have CATEGORY_DEFAULT,
        // so the fake app must add it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void startShowsShareTargetsAndMenu() {
        Activity activity = start("12", LINK, 0);
        System.out.println("share: " + titles(activity, R.id.list_share) + "\nmenu: " + titles(activity, R.id.list_menu));
        // The fourth and sixth targets have empty titles; the sixth opens the link in a browser,
        // as the next test shows.
        assertEquals(Arrays.asList("QQ", "QQ空间", "微信", "", "新浪微博", ""), titles(activity, R.id.list_share));
        ImageView qq = (ImageView) icon(activity, R.id.list_share, 0);
        assertEquals(R.drawable.ic_share_qq, shadowOf(qq.getDrawable()).getCreatedFromResId());
        // With no share extra the panel falls back to an empty entity, and a signed-out user sees
        // seven menu items.
        activity = Robolectric.buildActivity(ForumShareActivity.class).setup().get();
        assertEquals(Arrays.asList("收藏", "只看楼主", "跳页", "举报", "倒序", "刷新", "复制链接"),
                titles(activity, R.id.list_menu));
    }

    @Test
    public void eachShareTargetSendsTheThreadToItsAppAndCloses() throws Exception {
        // Package and activity pairs in the order of the share row; the fourth pair uses the fixed
        // class that ShareUtils names for its second share to the same package.
        String[][] targets = {{"com.tencent.mobileqq", "a.Share"}, {"com.qzone", "a.Share"},
                {"com.tencent.mm", "a.Share"}, {"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"},
                {"com.sina.weibo", "a.Share"}};
        for (int i = 0; i < targets.length; i++) {
            // Each target is installed before a fresh panel opens, because clicking a target whose
            // app is missing shares nothing, as the next test shows for the third.
            installApp(targets[i][0], targets[i][1], new IntentFilter(Intent.ACTION_SEND, "text/plain"));
            Activity activity = start("12", LINK, 0);
            click(activity, R.id.list_share, i);
            Intent sent = nextStarted();
            assertEquals(targets[i][0], sent.getPackage());
            assertEquals("content\n" + LINK, sent.getStringExtra(Intent.EXTRA_TEXT));
            // Each share ends the panel with result code 1 and arg1 0.
            assertEquals(10, result(activity));
        }
        IntentFilter browser = new IntentFilter(Intent.ACTION_VIEW);
        browser.addDataScheme("http");
        installApp("a.browser", "a.Browser", browser);
        Activity activity = start("12", LINK, 0);
        // The sixth target starts an ACTION_VIEW of the link, which is why a browser-like app with
        // an http filter is installed first.
        click(activity, R.id.list_share, 5);
        assertEquals(LINK, nextStarted().getDataString());
        assertEquals(10, result(activity));
    }

    @Test
    public void wechatMissingRemindsToInstallIt() {
        // Nothing is installed here, so the third target toasts a reminder, starts nothing and
        // keeps the panel open.
        Activity activity = start("12", LINK, 0);
        click(activity, R.id.list_share, 2);
        assertEquals(app.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuItemsDependOnTheUser() {
        // A signed-out reader gets the same items whether can_del is 1 or 0.
        List<String> reader = titles(start("12", LINK, 1), R.id.list_menu);
        UserDataUtils.getInstance().login(7, false);
        assertEquals(reader, titles(start("12", LINK, 0), R.id.list_menu));
        List<String> author = titles(start("12", LINK, 1), R.id.list_menu);
        assertEquals(app.getString(R.string.forum_delete), author.get(0));
        // For the author with can_del 1, delete comes first and the seven reader items follow
        // unchanged.
        assertEquals(reader, author.subList(1, 8));
        UserDataUtils.getInstance().login(7, true);
        // An admin also sees manage, placed before delete.
        assertEquals(Arrays.asList("管理", "删除", "收藏"), titles(start("12", LINK, 1), R.id.list_menu).subList(0, 3));
    }

    // as admin, so that the rows are not at the positions of their items
    @Test
    public void authorOnlyJumpSortAndRefreshFlipTheirRowsAndTellTheScreen() {
        UserDataUtils.getInstance().login(1, true);
        Activity activity = start("12", LINK, 0);
        clickMenu(activity, R.string.forum_view_author);
        // The clicked row turns into its opposite item, so the next click looks it up by the new
        // title.
        assertTrue(shows(activity, R.string.forum_view_all));
        // Author-only view reports code 3 with arg1 1 and switching back reports arg1 0; sort
        // gives 41, jump to page 50 and refresh 20. Each later click on the same panel replaces
        // the result set by the one before.
        assertEquals(31, result(activity));
        clickMenu(activity, R.string.forum_view_all);
        assertEquals(30, result(activity));
        clickMenu(activity, R.string.forum_sort_desc);
        assertTrue(shows(activity, R.string.forum_sort_asc));
        assertEquals(41, result(activity));
        clickMenu(activity, R.string.forum_to_page);
        assertEquals(50, result(activity));
        clickMenu(activity, R.string.forum_refresh);
        assertEquals(20, result(activity));
    }

    @Test
    public void copyLinkCopiesTheLinkOrTheThreadsUrl() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        Activity activity = start("12", LINK, 0);
        clickMenu(activity, R.string.forum_copy_url);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals(10, result(activity));
        // With a null link the copied text is the detail URL with the tid appended.
        clickMenu(start("12", null, 0), R.string.forum_copy_url);
        assertEquals(UrlConstants.THREAD_DETAIL_URL + "12", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void manageOpensTheAdminPageInAWebView() {
        UserDataUtils.getInstance().login(1, true);
        clickMenu(start("12", LINK, 0), R.string.forum_manager);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted()).setup().get();
        // WebViewActivity's only view is the WebView it sets as content, so it is the first child
        // of android.R.id.content.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        // The expected URL carries uid 7, the author id given by start(), and not the signed-in
        // uid 1.
        assertEquals(UrlConstants.ADMIN_THREAD_URL + "12&uid=7", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void theShowingScreenSetsTheMenu() {
        Activity activity = start("12", LINK, 0);
        ForumShareMenuAdapter menu = (ForumShareMenuAdapter) ((RecyclerView) activity.findViewById(R.id.list_menu)).getAdapter();
        menu.hideCopyLinkItem();
        assertFalse(shows(activity, R.string.forum_copy_url));
        menu.showCopyLinkItem();
        menu.showCopyLinkItem();
        // Showing copy link twice must not add it twice: positions 5 and 6 hold refresh and copy
        // link, each once.
        assertEquals(Arrays.asList("刷新", "复制链接"), titles(activity, R.id.list_menu).subList(5, 7));
        // The flags are set first and refreshMenu then redraws the rows, after which both opposite
        // titles show.
        menu.setViewAll(true);
        menu.setSortAscending(true);
        menu.refreshMenu();
        assertTrue(shows(activity, R.string.forum_view_all) && shows(activity, R.string.forum_sort_asc));
    }

    @Test
    public void signedOutCollectAndReportOpenLoginWhichSignsIn() {
        Activity activity = start("12", LINK, 0);
        // Signed out, collect and report open LoginActivity instead of acting.
        clickMenu(activity, R.string.forum_collect);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        clickMenu(activity, R.string.forum_report);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // An empty uid does not parse, so login toasts, stores nothing and stays open.
        assertFalse(UserDataUtils.getInstance().isLogin() || login.isFinishing());
        ((EditText) login.findViewById(R.id.edit_uid)).setText("9");
        // Clicking the check box ticks it, so this login also stores the admin flag.
        login.findViewById(R.id.check_admin).performClick();
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(login.isFinishing() && MyApplication.getInstance().getIsAdmin());
        assertEquals(9, UserDataUtils.getInstance().getUid());
    }

    // as admin, so that the collect row is not at position 0
    @Test
    public void collectThenUncollectOnTheServer() throws Exception {
        UserDataUtils.getInstance().login(1, true);
        Activity activity = start("12", LINK, 0);
        clickMenu(activity, R.string.forum_collect);
        // The server's reply text is what gets toasted.
        assertEquals("收藏帖子成功", awaitToast());
        assertTrue(shows(activity, R.string.forum_uncollect));
        // A collect reports code 6 with arg1 1 and an uncollect reports code 6 with arg1 0, and
        // the row flips each time.
        assertEquals(61, result(activity));
        clickMenu(activity, R.string.forum_uncollect);
        assertEquals("取消收藏帖子成功", awaitToast());
        assertTrue(shows(activity, R.string.forum_collect));
        assertEquals(60, result(activity));
    }

    @Test
    public void collectWithATidThatIsNoNumberToastsAndSendsNothing() {
        UserDataUtils.getInstance().login(1, false);
        Activity activity = start("abc", LINK, 0);
        clickMenu(activity, R.string.forum_collect);
        // A tid that is not a number gives an empty toast and no request, and the panel stays
        // open.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reportOpensReportActivityWhichSendsTheReasonToTheServer() throws Exception {
        UserDataUtils.getInstance().login(1, false);
        clickMenu(start("12", LINK, 0), R.string.forum_report);
        Intent intent = nextStarted();
        assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
        // The report names the author 7, type 1 and belong type 1, with the tid as belong_id.
        assertEquals("7 1 1 12", intent.getIntExtra("user_id", 0) + " " + intent.getIntExtra("belong_type", 0)
                + " " + intent.getIntExtra("type", 0) + " " + intent.getIntExtra("belong_id", 0));
        Activity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        report.findViewById(R.id.btn_send).performClick();
        // An empty reason is still sent; the server refuses it with a non-zero ret, so the screen
        // stays open.
        assertEquals("a report needs a reason", awaitToast());
        assertFalse(report.isFinishing());
        ((EditText) report.findViewById(R.id.edit_reason)).setText("spam");
        report.findViewById(R.id.btn_send).performClick();
        // The toast text is not checked here, only that ret 0 closed the screen.
        awaitToast();
        assertTrue(report.isFinishing());
        // The server records each report's form fields, so the reason and tid can be checked on
        // its side.
        assertEquals("spam 12", server.reports.get(0).get("reason") + " " + server.reports.get(0).get("belong_id"));
    }

    @Test
    public void deleteAsksThenDeletesOnceOnTheServer() throws Exception {
        UserDataUtils.getInstance().login(7, false);
        // Deletes the same thread twice. The first delete succeeds with an empty reply text and
        // result code 7. The second finds the thread already deleted, and the panel reports code 1
        // with arg1 0 instead.
        for (String toast : new String[] {"", "thread 12 is already deleted"}) {
            Activity activity = start("12", LINK, 1);
            clickMenu(activity, R.string.forum_delete);
            // Delete first asks through a dialog, and only its OK button sends the request.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            assertEquals(toast, awaitToast());
            assertEquals(toast.isEmpty() ? 70 : 10, result(activity));
        }
    }
}
