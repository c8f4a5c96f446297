/*
 * A post-composing screen where the user types share text and may attach one picture picked
 * through an image selector. Confirming with empty text shows a toast and stops; otherwise a
 * progress dialog shows for 1500 ms, then a toast, and the screen closes, with no other work in
 * that path. The picked picture's path is kept in img_path and drives the thumbnail and the delete
 * button: onActivityResult shows them and the delete click hides them.
 */
package co.telnofen.bxsdkdemo.ui.start.model_page_3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.base.BaseActivity;
import co.telnofen.bxsdkdemo.ui.utils.ImagesUtils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ReleaseAty extends BaseActivity {

    @ViewInject(R.id.edit_02)
    EditText edit_02;


    @Event(value = {R.id.tv_cancel, R.id.tv_ok, R.id.imgv_paizhao, R.id.imgv_01, R.id.relay_delete})
    private void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:

                // Only an empty string is rejected, so text made only of spaces passes this check.
                if (TextUtils.isEmpty(edit_02.getText().toString())) {
                    showShortToast("分享内容不能为空");
                    return;
                }
                startProgressDialog();
                // The no-argument Handler binds to the click's thread, which is the UI thread, so
                // the delayed toast, dialog stop and finish also run there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast("已提交审核！");
                        stopProgressDialog();
                        finish();
                    }
                }, 1500);

                break;
            case R.id.imgv_paizhao:
                MultiImageSelector selector = MultiImageSelector.create(this);
                selector.showCamera(false);
                selector.count(9);
                selector.single();
                // mSelectPath is null until the first pick returns, and delete does not clear it,
                // so a reopened picker still marks the last picked image.
                selector.origin(mSelectPath);
                selector.start(ReleaseAty.this, REQUEST_IMAGE);

                break;
            case R.id.imgv_01:
                ArrayList<String> list = new ArrayList<>();
                list.add(img_path);
                // The viewer gets a one-element list holding only the current picture's path.
                Intent intent=new Intent(this,PhotoDetails.class);
                intent.putStringArrayListExtra("data",list);
                intent.putExtra("key","0");
                startActivity(intent);
                break;
            case R.id.relay_delete:
                img_path = "";
                relay_delete.setVisibility(View.GONE);
                imgv_01.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Links the selector launch to its result in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 0x0002;
    private ArrayList<String> mSelectPath;
    private String img_path;
    @ViewInject(R.id.imgv_01)
    ImageView imgv_01;
    @ViewInject(R.id.relay_delete)
    RelativeLayout relay_delete;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void initView() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a different resultCode and leaves the current picture as it
        // was.
        if (resultCode == RESULT_OK && requestCode == REQUEST_IMAGE) {
            // 获取返回的图片列表
            mSelectPath = data.getStringArrayListExtra("select_result");
            // Only the first returned path is used. For example, a one-image pick returns a list
            // of size one, and that element becomes img_path.
            ImagesUtils.disImg2(this, mSelectPath.get(0), imgv_01);
            img_path = mSelectPath.get(0);
            relay_delete.setVisibility(View.VISIBLE);
            imgv_01.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.aty_release;
    }

    @Override
    public void requestData() {

    }
}
