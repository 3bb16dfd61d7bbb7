/*
 * Shows the app name followed by the installed version name and closes when the back image is
 * tapped. It uses FakePresenter, with the activity acting as its own IFakeView.
 */
package com.zenlanor.qselect.setting.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.BaseMvpActivity;
import com.zenlanor.qselect.base.FakePresenter;
import com.zenlanor.qselect.base.IFakeView;

/**
 * 关于我们：应用名称和版本
 */
public class AboutActivity extends BaseMvpActivity<IFakeView, FakePresenter> implements IFakeView {

    @Override
    public FakePresenter createPresenter() {
        return new FakePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // If the package lookup fails, this stays empty and the text becomes the app name and a
        // trailing space.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + version);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Starts this screen on top of the given activity.
     */
    public static void openAboutUsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
