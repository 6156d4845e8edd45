/*
 * Final screen of the edit flow: it shows a preview image and a title, and buttons that lead back,
 * home, or to sharing. onCreateView injects the presenter, binds the views and registers the
 * fragment with the presenter, which then pushes the title and preview through the view methods.
 * onViewCreated picks the media container's side margins from the screen's aspect ratio. Back,
 * edit, home and share clicks and the back key all end in presenter calls; back and edit use the
 * same one.
 */
package com.meltanor.app.ui.edit_event.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.meltanor.app.R;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.github.torindev.lgi_android.Lgi;
import com.github.torindev.lgi_android.LgiUtils;

import java.io.File;

import javax.inject.Inject;

public class FinalPostFragment extends BaseEditEventFragment implements EditEventContract.FinalPostView {
	@BindView(R.id.rel_toolbar) RelativeLayout mRelToolbar;
	@BindView(R.id.rel_btn_back) RelativeLayout mRelBtnBack;
	@BindView(R.id.iv_arrow_back) ImageView mIvArrowBack;
	@BindView(R.id.tv_toolbar_title) TextView mTvToolbarTitle;
	@BindView(R.id.lin_btn_home) LinearLayout mLinBtnHome;

	@BindView(R.id.rel_media_container) RelativeLayout mRelMediaContainer;
	@BindView(R.id.rel_mix_media_ico_container) RelativeLayout mRelMixMediaIcoContainer;
	@BindView(R.id.iv_image) ImageView mIvImage;
	@BindView(R.id.iv_icon_media) ImageView mIvIconMedia;
	@BindView(R.id.video_view) VideoView mVideoView;
	@BindView(R.id.rel_btn_edit) RelativeLayout mRelBtnEdit;
	@BindView(R.id.rel_btn_share) RelativeLayout mRelBtnShare;
	@BindView(R.id.tv_edit) TextView mTvEdit;
	@BindView(R.id.tv_share) TextView mTvShare;
	@BindView(R.id.rel_btn_mix_media) RelativeLayout mRelBtnMixMedia;
	@Inject EditEventContract.Presenter mPresenter;

	Unbinder unbinder;

	public static FinalPostFragment newInstance() {
		return new FinalPostFragment();
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_final_post, container, false);
		// The presenter must be injected before setView, or mPresenter would still be null there.
		getComponent().inject(this);
		unbinder = ButterKnife.bind(this, v);
		mPresenter.setView(this);
		// The back key takes the same presenter path as the back and edit buttons.
		addOnBackListener(v, () -> mPresenter.clickPrevScreenOnFinaPost());
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Without an activity, no margins are set and the layout's own values stay in place.
		if (getActivity() != null) {
			int screenWidth = LgiUtils.screenWidth(getActivity());
			int screenHeight = LgiUtils.screenHeight(getActivity());
			Lgi.p("Screen width: " + screenWidth + ", screen height: " + screenHeight);
			// Height divided by width. For example, 1080 by 1920 gives 1.78, which is at least
			// 1.74, so 16 dp margins apply; 1200 by 1920 gives 1.6, which takes the 40 dp branch.
			double ratioH = screenHeight * 1.0 / (screenWidth * 1.0);
			if (ratioH >= 1.74) {
				// tall screens get narrower side margins around the media
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
				// The cast assumes the container's parent is a LinearLayout; any other parent
				// would throw ClassCastException.
				params.leftMargin = LgiUtils.dpToPx(getActivity(), 16.0F);
				params.rightMargin = LgiUtils.dpToPx(getActivity(), 16.0F);
				mRelMediaContainer.setLayoutParams(params);
				mRelMediaContainer.requestLayout();
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRelMediaContainer.getLayoutParams();
				// Wider screens get 40 dp on each side, which keeps the media narrower.
				params.leftMargin = LgiUtils.dpToPx(getActivity(), 40.0F);
				params.rightMargin = LgiUtils.dpToPx(getActivity(), 40.0F);
				mRelMediaContainer.setLayoutParams(params);
				mRelMediaContainer.requestLayout();
			}
		}
	}

	@Override
	public void setTitle(String title) {
		mTvToolbarTitle.setText(title);
	}

	@Override
	public void setTitle(int title) {
		// This overload takes a string resource id, not literal text.
		mTvToolbarTitle.setText(title);
	}

	@Override
	public void setPreview(File preview) {
		// A null file leaves whatever image is already shown.
		if (preview != null) {
			Glide.with(mIvImage.getContext())
					.load(preview)
					.into(mIvImage);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

	@OnClick({R.id.rel_btn_back, R.id.lin_btn_home, R.id.rel_btn_share, R.id.rel_btn_edit})
	public void onViewClicked(View v) {
		switch (v.getId()) {
			case R.id.rel_btn_back:
			// Back and edit both return to the previous screen through the same presenter call.
			case R.id.rel_btn_edit:
				mPresenter.clickPrevScreenOnFinaPost();
				break;
			case R.id.lin_btn_home:
				mPresenter.clickHomeFinalPost();
				break;
			case R.id.rel_btn_share:
				mPresenter.clickShareOnFinalPost();
				break;
		}
	}

	/**
	 * Class.toString gives one distinct tag for each fragment class.
	 */
	public static String getFragmentTag() {
		return FinalPostFragment.class.toString();
	}
}
