// Stand-in for the app's minified build of androidx.fragment: i.m.a.c is androidx.fragment.app.DialogFragment, with
// the minified names mapped onto the real DialogFragment: Z = onCreateView, k0 = onViewCreated, b0 = onDestroyView,
// A() = getActivity(), D() = getChildFragmentManager() (as the FragmentManagerImpl k_2), field-like a0 = mCancelable
// (setCancelable) and d0 = mDialog (getDialog()). Overriding Z/k0/b0 is overriding the real callbacks.
package i.m.a;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class c extends DialogFragment {

  public View Z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void k0(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public void b0() {
    super.onDestroyView();
  }

  public FragmentActivity A() {
    return getActivity();
  }

  public j_2 D() {
    return new k_2(getChildFragmentManager());
  }

  public boolean getA0() {
    return isCancelable();
  }

  public void setA0(boolean cancelable) {
    setCancelable(cancelable);
  }

  public Dialog getD0() {
    return getDialog();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return Z(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    k0(view, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    b0();
  }
}
