/*
 * Base screen class: onCreate registers the activity with ActivityUtils and builds the presenter
 * through onInitLogicImpl, then the subclass's setContentView wraps its layout in a shared toolbar
 * layout and calls setTitle so each screen configures the toolbar. The toolbar helpers toggle a
 * back text on the left and either an image or a text action on the right, where showing one hides
 * the other. showLoading and hideLoading manage one lazily built progress dialog, and onDestroy
 * dismisses it, detaches the presenter and unregisters the activity.
 */
package com.zaltevik.student.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltevik.student.R;
import com.zaltevik.student.lib.base.BasePresneter;
import com.zaltevik.student.lib.base.BaseView;
import com.zaltevik.student.photo.utils.MyTakePhoto;
import com.zaltevik.student.utils.ActivityUtils;
import com.zaltevik.student.utils.ToastUtils;

/**
 * Every screen: draws the toolbar above the screen's layout, creates the presenter before the
 * subclass's own onCreate code, and shows toasts and a loading dialog for the presenter.
 */
public abstract class BaseActivity<P extends BasePresneter> extends AppCompatActivity implements BaseView {

    protected P mPresenter;

    private View toolbar;
    private TextView textLeft;
    private TextView textTitle;
    private ImageView imageRight;
    private TextView textRight;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        // The presenter exists once super.onCreate returns, so a subclass's onCreate may use
        // mPresenter right after calling super.
        mPresenter = onInitLogicImpl();
    }

    /**
     * The screen's layout goes under the toolbar; setTitle() runs once the views exist.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated with a null parent because this view becomes the content view itself; its size
        // comes from the MATCH_PARENT params passed to super below.
        View root = LayoutInflater.from(this).inflate(R.layout.layout_base_toolbar, null);
        FrameLayout content = (FrameLayout) root.findViewById(R.id.layout_base_content);
        // Only this int overload wraps the layout; the setContentView(View) overloads are not
        // overridden, so using them leaves the toolbar fields null and the title helpers unusable.
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        super.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        toolbar = root.findViewById(R.id.layout_base_toolbar);
        textLeft = (TextView) root.findViewById(R.id.text_toolbar_title_left);
        textTitle = (TextView) root.findViewById(R.id.text_toolbar_title_center);
        imageRight = (ImageView) root.findViewById(R.id.image_toolbar_title_right);
        textRight = (TextView) root.findViewById(R.id.text_toolbar_title_right);
        // setTitle runs only after every toolbar field is assigned, because the title helpers
        // dereference them.
        setTitle();
    }

    public abstract void setTitle();

    protected abstract P onInitLogicImpl();

    public void setTitleCenter(String title) {
        textTitle.setText(title);
        textTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * drawableRes is shown left of the title; -1 shows the title alone.
     */
    public void setTitleCenterDrawable(String title, int drawableRes) {
        textTitle.setText(title);
        // Both -1 and 0 end up as 0, which clears the compound drawable; any other id is placed in
        // the left slot.
        textTitle.setCompoundDrawablesWithIntrinsicBounds(drawableRes == -1 ? 0 : drawableRes, 0, 0, 0);
    }

    //左侧返回，关闭当前页面
    public void setTitleLeftImageOnClick() {
        setTitleLeftImageOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTitleLeftImageOnClick(View.OnClickListener listener) {
        textLeft.setVisibility(View.VISIBLE);
        textLeft.setOnClickListener(listener);
    }

    public void setTitleRightImageOnClick(int imageRes, View.OnClickListener listener) {
        // Hiding the text first leaves only the image on the right; setTitleRightTextOnClick does
        // the reverse.
        textRight.setVisibility(View.GONE);
        imageRight.setVisibility(View.VISIBLE);
        imageRight.setImageResource(imageRes);
        imageRight.setOnClickListener(listener);
    }

    public void setTitleRightTextOnClick(String text, View.OnClickListener listener) {
        imageRight.setVisibility(View.GONE);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText(text);
        textRight.setOnClickListener(listener);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the whole
     * toolbar.
     */
    public void setToolbarVisible(int visibility) {
        toolbar.setVisibility(visibility);
    }

    public void setToolbarLeftHide() {
        textLeft.setVisibility(View.GONE);
    }

    public void setToolbarRightHide() {
        imageRight.setVisibility(View.GONE);
        textRight.setVisibility(View.GONE);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void showLoading() {
        // Once the activity is finishing no dialog is created or shown, so a late presenter
        // callback does not open one on a closing screen.
        if (isFinishing()) return;
        // Built once and reused; touching outside does not close it, though the back key still can
        // because the dialog stays cancelable.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Repeated calls while it is showing do nothing, so overlapping requests share one dialog
        // and the first hideLoading closes it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A camera request that had to ask for permissions first is retried by MyTakePhoto once they
     * are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the activity that MyTakePhoto.act refers to forwards the result; any other screen
        // keeps just the default handling above.
        if (MyTakePhoto.act == this) {
            MyTakePhoto.handlerPermissionResult(MyTakePhoto.activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideLoading();
        // mPresenter is null when onInitLogicImpl returned null, so detach is skipped.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
