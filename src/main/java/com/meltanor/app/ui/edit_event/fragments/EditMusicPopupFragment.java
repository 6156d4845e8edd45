/*
 * Shows a bottom popup with accept and decline buttons for a music disclaimer and passes the
 * user's choice to the shared edit-event presenter. onCreateView inflates the layout, injects the
 * presenter, binds the views, and registers the fragment as the presenter's view. onViewCreated
 * then shows the popup through GraphicUtils. Either button hides the popup first, and the
 * presenter is told only when the hide animation reports its end. A back press goes to the
 * activity's own back handling.
 */
package com.meltanor.app.ui.edit_event.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.meltanor.app.R;
import com.meltanor.app.ui.edit_event.EditEventContract;
import com.meltanor.app.utils.GraphicUtils;

import javax.inject.Inject;

public class EditMusicPopupFragment extends BaseEditEventFragment implements EditEventContract.MusicPopupView {
	@BindView(R.id.dummy_terms_view) View mDummyTermsView;
	@BindView(R.id.tv_title_text) TextView mTvTitleText;
	@BindView(R.id.lin_title) LinearLayout mLinTitle;
	@BindView(R.id.rel_btn_decline_music) RelativeLayout mRelBtnDecline;
	@BindView(R.id.rel_btn_accept_music) RelativeLayout mRelBtnAccept;
	@BindView(R.id.lin_dec_acc_panel) LinearLayout mLinDecAccPanel;
	@BindView(R.id.lin_end_event) LinearLayout mLinEndEvent;
	@BindView(R.id.rel_bottom_popup) RelativeLayout mRelBottomPopup;

	private static final String ARG_TYPE = "io.mova.flock.ui.create_event.fragments.ClipLibPopupFragment.ARG_TYPE";
	private long mSelectedTime;
	@Inject EditEventContract.Presenter mPresenter;
	Unbinder unbinder;


	/**
	 * Attaches an empty Bundle, so getArguments returns a Bundle rather than null.
	 */
	public static EditMusicPopupFragment newInstanceStopEvent() {
		EditMusicPopupFragment fragment = new EditMusicPopupFragment();
		Bundle args = new Bundle();

		fragment.setArguments(args);
		return fragment;
	}


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_popup_edit_music, container, false);
		// Injection has to come before setView, because mPresenter stays null until inject fills
		// it.
		getComponent().inject(this);
		// Views are bound before the fragment registers itself, so any presenter callback that
		// follows can already use them.
		unbinder = ButterKnife.bind(this, v);
		mPresenter.setView(this);
		getArguments();
		// Back presses caught on this view are handed to the activity rather than to the
		// presenter.
		addOnBackListener(v, () -> getActivity().onBackPressed());
		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// No listener is passed, so nothing runs when the show animation finishes.
		GraphicUtils.showUpView(mRelBottomPopup, getActivity(), null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the view references after the base class tears down. A second unbind on the
		// same Unbinder would throw.
		unbinder.unbind();
	}

	@OnClick({R.id.rel_btn_accept_music, R.id.rel_btn_decline_music})
	public void onViewClicked(View view) {
		// Only the two button ids do anything; any other id falls through the switch silently.
		switch (view.getId()) {
			case R.id.rel_btn_accept_music:
				clickAccept();
				break;
			case R.id.rel_btn_decline_music:
				clickDecline();
				break;
		}
	}

	/**
	 * The presenter hears about the decline only from onAnimEnd, after the popup has been hidden.
	 */
	private void clickDecline() {
		GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
			@Override
			public void onAnimEnd() {
				mPresenter.clickDeclineMusicDisclaimer();
			}

			@Override
			public void onAnimStart() {
			}
		});
	}

	/**
	 * Mirrors clickDecline, but reports acceptance when the hide animation ends.
	 */
	private void clickAccept() {
		GraphicUtils.hideDownView(mRelBottomPopup, getActivity(), new GraphicUtils.AnimListener() {
			@Override
			public void onAnimEnd() {
				mPresenter.clickAcceptMusicDisclaimer();
			}

			@Override
			public void onAnimStart() {
			}
		});
	}

	public static String getFragmentTag() {
		// The tag is Class.toString, for example "class
		// com.meltanor.app.ui.edit_event.fragments.EditMusicPopupFragment", so each fragment class
		// gets its own tag.
		return EditMusicPopupFragment.class.toString();
	}
}
