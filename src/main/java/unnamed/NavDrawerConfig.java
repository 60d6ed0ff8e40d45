/*
 * Carries the drawer setup as plain mutable fields. Nothing is checked, so an unset id reads 0,
 * and unset items or an unset adapter read null.
 */
package unnamed;

import android.widget.BaseAdapter;

/**
 * What the main screen's drawer is made of: its layout, view ids, rows and texts.
 */
public class NavDrawerConfig {
    /**
     * Layout resource of the main screen.
     */
    private int mainLayout;
    /**
     * View id of the drawer layout.
     */
    private int drawerLayoutId;
    /**
     * View id of the list that shows the drawer rows.
     */
    private int drawerListId;
    /**
     * The rows, headers and sections in display order.
     */
    private NavItem[] items;
    private int drawerShadow;
    /**
     * String resource for the drawer-opened description.
     */
    private int openDescriptionId;
    /**
     * String resource for the drawer-closed description.
     */
    private int closeDescriptionId;
    /**
     * Any BaseAdapter fits, including NavDrawerAdapter, whose ArrayAdapter base extends
     * BaseAdapter.
     */
    private BaseAdapter adapter;

    public int getMainLayout() {
        return mainLayout;
    }

    public void setMainLayout(int mainLayout) {
        this.mainLayout = mainLayout;
    }

    public int getDrawerLayoutId() {
        return drawerLayoutId;
    }

    public void setDrawerLayoutId(int drawerLayoutId) {
        this.drawerLayoutId = drawerLayoutId;
    }

    public int getDrawerListId() {
        return drawerListId;
    }

    public void setDrawerListId(int drawerListId) {
        this.drawerListId = drawerListId;
    }

    public NavItem[] getItems() {
        return items;
    }

    public void setItems(NavItem[] items) {
        this.items = items;
    }

    public void setDrawerShadow(int drawerShadow) {
        this.drawerShadow = drawerShadow;
    }

    public int getOpenDescriptionId() {
        return openDescriptionId;
    }

    public void setOpenDescriptionId(int openDescriptionId) {
        this.openDescriptionId = openDescriptionId;
    }

    public int getCloseDescriptionId() {
        return closeDescriptionId;
    }

    public void setCloseDescriptionId(int closeDescriptionId) {
        this.closeDescriptionId = closeDescriptionId;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }
}
