// Stand-in for AndroidX Fragment's DialogFragment (AAR, not linkable here).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

public class DialogFragment extends Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
    public static final int STYLE_NORMAL = 0, STYLE_NO_TITLE = 1, STYLE_NO_FRAME = 2, STYLE_NO_INPUT = 3;
    private int mStyle, mTheme;
    private boolean mCancelable = true, mDismissed;
    private Dialog mDialog;

    public void setStyle(int style, int theme) { mStyle = style; if (theme != 0) mTheme = theme; }
    public int getTheme() { return mTheme; }
    public void setCancelable(boolean cancelable) { mCancelable = cancelable; if (mDialog != null) mDialog.setCancelable(cancelable); }
    public boolean isCancelable() { return mCancelable; }
    public Dialog getDialog() { return mDialog; }
    public Dialog onCreateDialog(Bundle savedInstanceState) { return new Dialog(requireContext(), getTheme()); }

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
        if (mStyle == STYLE_NO_TITLE || mStyle == STYLE_NO_INPUT) mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(mCancelable);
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
