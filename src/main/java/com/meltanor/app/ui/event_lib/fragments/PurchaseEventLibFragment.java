/*
 * Shows the purchase screen of the event library and turns taps into presenter calls. Creation
 * binds the views, injects the presenter and registers the fragment with it. The presenter then
 * calls showPurchaseButtons or showAlreadyPurchased, each of which shows one of the purchase
 * button and the already-purchased text and hides the other. The on-screen back button and the
 * back listener both lead to clickBackOnPurchase.
 */
package com.meltanor.app.ui.event_lib.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.event_lib.EventLibContract;
import com.github.torindev.lgi_android.Lgi;

import javax.inject.Inject;

public class PurchaseEventLibFragment extends BaseEventLibFragment
    implements EventLibContract.PurchaseView {

  @Inject
  EventLibContract.Presenter mPresenter;

  @BindView(R.id.rel_btn_back)
  RelativeLayout mRelBtnBack;
  @BindView(R.id.iv_arrow_back)
  ImageView mIvArrowBack;
  @BindView(R.id.tv_purchase_label)
  TextView mTvPurchaseLabel;
  @BindView(R.id.rel_btn_purchase)
  RelativeLayout mRelBtnPurchase;
  @BindView(R.id.rel_btn_terms_of_service)
  RelativeLayout relBtnTermsOfService;
  @BindView(R.id.rel_btn_privacy_policy)
  RelativeLayout relBtnPrivacyPolicy;
  @BindView(R.id.tv_purchase_already)
  TextView mTvPurchaseAlready;
  Unbinder unbinder;

  public static PurchaseEventLibFragment newInstance() {
    return new PurchaseEventLibFragment();
  }

  public static String getFragmentTag() {
    return PurchaseEventLibFragment.class.toString();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_event_lib_purchase, container, false);
    unbinder = ButterKnife.bind(this, view);
    // Injection must come before setView, since mPresenter is null until then.
    getComponent().inject(this);
    mPresenter.setView(this);

    // Back handling added through the base class calls the same presenter method as the on-screen
    // back button.
    addOnBackListener(view, () -> mPresenter.clickBackOnPurchase());

    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public void showPurchaseButtons() {
    mTvPurchaseAlready.setVisibility(View.GONE);
    mRelBtnPurchase.setVisibility(View.VISIBLE);
  }

  @Override
  public void showAlreadyPurchased() {
    mTvPurchaseAlready.setVisibility(View.VISIBLE);
    mRelBtnPurchase.setVisibility(View.GONE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding after super.onDestroyView clears the bound view fields, so the fragment no longer
    // holds the old view hierarchy once its view is gone.
    unbinder.unbind();
  }

  /**
   * One handler serves all five ids and dispatches on the clicked view's id; an id listed here
   * without a matching case falls to default and does nothing.
   */
  @OnClick({
      R.id.rel_btn_back,
      R.id.rel_btn_purchase,
      R.id.rel_btn_terms_of_service,
      R.id.rel_btn_privacy_policy,
      R.id.tv_purchase_already
  }) public void onViewClicked(View view) {
    Lgi.p("Some view clicked...");
    switch (view.getId()) {
      case R.id.rel_btn_back:
        mPresenter.clickBackOnPurchase();
        break;
      case R.id.rel_btn_purchase:
        mPresenter.clickPurchase();
        break;
      case R.id.rel_btn_terms_of_service:
        mPresenter.onClickTermsOfService();
        break;
      case R.id.rel_btn_privacy_policy:
        mPresenter.onClickPrivacyPolicy();
        break;
      // Tapping the already-purchased text starts the same presenter call as the purchase button.
      case R.id.tv_purchase_already:
        Lgi.p("Click tv_purchase_already.");
        mPresenter.clickPurchase();
        break;
      default:
        break;
    }
  }
}
