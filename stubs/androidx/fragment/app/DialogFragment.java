// Stand-in for AndroidX Fragment's DialogFragment (AAR, not linkable here).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NO_TITLE = 1;
    private int mStyle, mTheme;
    private boolean mDismissed;
    private Dialog mDialog;

    /**
     * Only STYLE_NO_TITLE is defined and acted on here, where AndroidX also has no-frame and
     * no-input styles that switch to a panel theme.
     */
    public void setStyle(int style, int theme) { mStyle = style; if (theme != 0) mTheme = theme; }
    public int getTheme() { return mTheme; }
    public Dialog onCreateDialog(Bundle savedInstanceState) { return new Dialog(requireContext(), getTheme()); }

    /**
     * The fragment is added and brought to the manager's state before show returns, where AndroidX
     * commits a transaction that runs later.
     */
    public void show(FragmentManager manager, String tag) { mDismissed = false; manager.add(this, null, 0, tag); }
    public void dismiss() {
        if (mDismissed) return;
        mDismissed = true;
        if (mDialog != null) mDialog.dismiss();
        if (mFragmentManager != null && mAdded) mFragmentManager.remove(this);
    }
    public void onCancel(DialogInterface dialog) {}
    public void onDismiss(DialogInterface dialog) { dismiss(); }

    @Override public LayoutInflater getLayoutInflater() {
        return mDialog != null ? LayoutInflater.from(mDialog.getContext()) : super.getLayoutInflater();
    }
    @Override public void onStart() { if (mDialog != null) mDialog.show(); }
    @Override public void onStop() { if (mDialog != null) mDialog.hide(); }

    @Override void createView() {
        mDialog = onCreateDialog(null);
        if (mStyle == STYLE_NO_TITLE) mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setOnCancelListener(this);
        mDialog.setOnDismissListener(this);
        super.createView();
        if (mView != null) mDialog.setContentView(mView);
    }
    @Override void destroyView() {
        super.destroyView();
        if (mDialog == null) return;
        mDialog.setOnDismissListener(null);
        mDialog.dismiss();
        if (!mDismissed) { mDismissed = true; onDismiss(mDialog); }
        mDialog = null;
    }
}
