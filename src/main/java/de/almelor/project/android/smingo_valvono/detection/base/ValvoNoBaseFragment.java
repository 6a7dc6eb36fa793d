/*
 * Serves as the shared base for the ValvoNo detection screens. onCreateView inflates a common
 * frame and stores its content container, progress bar and toolbar in inherited fields. Subclasses
 * then inflate their own content into that container. The toolbar's text and icons are tinted with
 * the colour from SO_DetectionActivity.getSubToolbarButtonColor. Navigation works one of two ways:
 * the toolbar either carries its own back icon, or it is handed to a BaseActivity as the support
 * action bar.
 */
package de.almelor.project.android.smingo_valvono.detection.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;

import app.ui.base.BaseFragment;
import app.lib.shared.core.valvono.LayoutResources;
import app.lib.shared.core.valvono.DrawableResources;
import app.resources3.ViewIds;
import app.ui.base.BaseActivity;

public abstract class ValvoNoBaseFragment extends BaseFragment {

        /**
         * Uses the same colour as the toolbar tint, so default icons match the toolbar text.
         */
        @Override
        protected int getDefaultIconColor() {
                return SO_DetectionActivity.getSubToolbarButtonColor(getActivity());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
                super.onViewCreated(view, savedInstanceState);

                // onViewCreated runs after onCreateView, so icons added to the toolbar during view
                // creation are recoloured here. The null check covers layouts without a toolbar.
                if (toolbar != null) {
                        LayoutHelper.colorizeToolbarIcons(toolbar,
                                SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
                }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

                // attachToRoot is false because the fragment framework attaches the returned view
                // to the container itself.
                rootView = (ViewGroup) inflater.inflate(LayoutResources.fragment_docscanner_base,
                        container, false);

                // When inflation yields nothing, the view fields stay unset and updateTitle is
                // skipped.
                if (rootView != null) {
                        contentContainer =
                                rootView.findViewById(ViewIds.fragment_content_container);
                        progressBar = rootView.findViewById(ViewIds.progressbar);

                        toolbar = rootView.findViewById(ViewIds.application_toolbar);

                        if (toolbar != null) {
                                toolbar.setTitleTextColor(
                                        SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

                                if (showNavigationIcon) {
                                        // A value of 0 means the activity set no custom indicator,
                                        // so the built-in back arrow drawable is used instead.
                                        if (SO_DetectionActivity.getCustomHomeAsUpIndicator()
                                                != 0) {
                                                toolbar.setNavigationIcon(
                                                        SO_DetectionActivity.getCustomHomeAsUpIndicator());
                                        }
                                        else {
                                                toolbar.setNavigationIcon(getActivity().getResources()
                                                        .getDrawable(DrawableResources.icon_arrow_back));
                                        }
                                        // Tapping the navigation icon goes through the activity's
                                        // normal back handling, which pops this fragment or closes
                                        // the activity.
                                        toolbar.setNavigationOnClickListener((View v) -> getActivity().onBackPressed());
                                }
                                else if (getActivity() instanceof BaseActivity) {
                                        ((BaseActivity) getActivity()).setSupportActionBar(toolbar);
                                        // This branch runs only when no navigation icon is shown
                                        // and the host is a BaseActivity. The toolbar then becomes
                                        // the action bar, with its up arrow enabled.
                                        if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
                                                ((BaseActivity) getActivity()).getSupportActionBar()
                                                        .setDisplayHomeAsUpEnabled(true);
                                        }
                                        ((BaseActivity) getActivity()).changeNavigationItem(false);
                                }
                        }

                        // Called only after the toolbar lookup, so the title can be applied to the
                        // toolbar just found.
                        updateTitle();
                }

                return rootView;
        }


}
