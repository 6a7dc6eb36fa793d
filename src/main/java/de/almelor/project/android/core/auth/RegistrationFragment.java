/*
 * Registration screen that inflates its form into the base fragment's content container and keeps
 * references to the username field, password field and register button. A button click goes
 * through registerClickListener, which calls onRegisterClicked only after isInputValid passes.
 * onRegisterClicked is an empty hook that subclasses fill in. The base-class callbacks disable the
 * toolbar, swipe refresh and menu, and report the nested scroll view as the scrollable view.
 */
package de.almelor.project.android.core.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;

import app.ui.base.BaseFragment;

import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

public class RegistrationFragment extends BaseFragment {

    // class objects
    protected SO_NestedScrollView scrollView;
    protected EditText usernameField;
    protected EditText passwordField;
    protected Button registerButton;

    /**
     * Created at field initialisation, so it already exists when onCreateView attaches it to the
     * button.
     */
    protected View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInputValid()) {
            	onRegisterClicked();
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Checks the username, then the password, focusing the first empty one and returning false;
     * text is not trimmed, so a single space counts as filled. Both fields must have been found in
     * onCreateView.
     */
    protected boolean isInputValid() {
        if (usernameField.getText().toString().isEmpty() ) {
            usernameField.requestFocus();
            return false;
        }
        if (passwordField.getText().toString().isEmpty() ) {
            passwordField.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is inflated only if super.onCreateView set contentContainer; otherwise rootView
        // is returned without the form and the field references stay null.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
        	
            inflater.inflate(LayoutIds.fragment_soregistration, contentContainer, true);

            scrollView = (SO_NestedScrollView) contentContainer.findViewById(ViewIds.fragment_soregistration_nestedscrollview);

            usernameField = (EditText) contentContainer.findViewById(ViewIds.soregistration_txt_username);
            passwordField = (EditText) contentContainer.findViewById(ViewIds.soregistration_txt_password);
            registerButton = (Button) contentContainer.findViewById(ViewIds.soregistration_btn_register);

            if (registerButton != null) {
                registerButton.setOnClickListener(registerClickListener);
            }
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        // Null until onCreateView has found the scroll view in the inflated layout.
        return scrollView;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Empty extension point, reached only after both fields are non-empty.
     */
    protected void onRegisterClicked() {

    }

}
