// Stand-in for XRefreshView's IHeaderCallBack: what XRefreshView tells a custom header view
// (set with setCustomHeaderView) while the user pulls and while it refreshes.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    /** Back to rest: not pulled far enough yet, or done. */
    void onStateNormal();

    /** Pulled far enough: letting go will refresh. */
    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    /**
     * The pull moved.
     *
     * @param headerMovePercent how far it is pulled, 1.0 at the header's height
     * @param offsetY           the pull in pixels
     * @param deltaY            the change since the last call, in pixels
     */
    void onHeaderMove(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void show();

    void hide();

    int getHeaderHeight();
}
