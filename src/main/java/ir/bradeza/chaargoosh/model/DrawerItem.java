/*
 * Pairs a drawer entry's title with the action run when it is picked; executeActionCode calls that
 * action directly, so a runnable must be set before it is used.
 */
package ir.bradeza.chaargoosh.model;

import android.content.Context;

import ir.bradeza.chaargoosh.util.StartActivityRunnable;

public class DrawerItem extends BaseModel {
    private String title;
    private Runnable runnable;

    public DrawerItem() {
    }

    public DrawerItem(int id, String title, Runnable runnable) {
        super(id);
        this.title = title;
        this.runnable = runnable;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(StartActivityRunnable runnable) {
        this.runnable = runnable;
    }

    public void executeActionCode() {
        runnable.run();
    }

    /**
     * True only when the action is a StartActivityRunnable whose target class equals the class of
     * the given context, for example an entry that launches the activity now showing.
     */
    public boolean isSelected(Context context)
    {
        return getRunnable() != null && getRunnable() instanceof StartActivityRunnable &&
                ((StartActivityRunnable) getRunnable()).getCls().equals(context.getClass());
    }
}
