/*
 * Portrait variant of the classic share platform page, built from a ClassicTheme; creation is left
 * to the parent, and only the adapter factory is replaced.
 */
package com.galnovik.europcar.share.themes.classic.port;

import com.galnovik.europcar.share.themes.classic.ClassicTheme;
import com.galnovik.europcar.share.themes.classic.PlatformPage;
import com.galnovik.europcar.share.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {

    public PlatformPagePort(ClassicTheme impl) {
        super(impl);
    }

    public void onCreate() {
        super.onCreate();
    }

    /**
     * Supplies the portrait adapter for the cell list the parent passes in.
     */
    protected PlatformPageAdapter newAdapter(ArrayList<Object> cells) {
        return new PlatformPageAdapterPort(this, cells);
    }
}
