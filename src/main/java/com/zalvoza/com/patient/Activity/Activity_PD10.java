/*
 * Shows one published article passed in through the launching Intent, then fetches the author
 * doctor's profile and lets the user share the article to WeChat chat or Moments. onCreate fills
 * the article views from the Intent entity and adds the cover picture. It then starts the profile
 * request, whose response fills doctorInfo and refreshes the doctor header. Sharing is offered
 * only once both articleResponse and doctorInfo are set, because the share message is built from
 * both, plus the doctor photo already shown in imgDoctor.
 */
package com.zalvoza.com.patient.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvoza.com.patient.CutomerControl.ShareDialog;
import com.zalvoza.com.patient.Models.HttpUrls;
import com.zalvoza.com.patient.Models.ResponseCommon;
import com.zalvoza.com.patient.Models.ResponseEntity;
import com.zalvoza.com.patient.R;
import com.zalvoza.com.patient.Util.BaseActivity;
import com.zalvoza.com.patient.Util.ImageLoaderHelper;
import com.zalvoza.com.patient.Util.ScreenInfo;
import com.zalvoza.com.patient.Util.Util;
import com.zalvoza.com.patient.Util.Utility;
import com.zalvoza.com.patient.Util.WebService.BaseAsyncTask;
import com.zalvoza.com.patient.Util.WebService.Interface.WebServiceInterface;
import com.zalvoza.com.patient.Util.WebService.ShareFocusTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class Activity_PD10 extends BaseActivity implements WebServiceInterface, ShareDialog.Onclick {
    private TextView lblDoctorName, lblDoctorRole, lblArticle, lblArticlePublicDate, lblContext, lblPosition;
    /**
     * articleResponse comes from the Intent and is set before any view work; doctorInfo stays null
     * until the profile request returns its first entity, and sharing waits on it.
     */
    private ResponseEntity articleResponse, doctorInfo;
    private ImageView imgDoctor;
    private Task mTask;
    /**
     * WeChat API handle created in onCreate, used both for sending share requests and for the
     * install check.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_article_context, R.layout.activity_pd10, true);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        // Must be read before initViews and getServerData, because both read its columns.
        articleResponse = (ResponseEntity) getIntent().getSerializableExtra("TRANSFER_DATA_KEY");
        initViews();
        getServerData(true);
    }

    public void btnDocDetail(View v) {
        // Opens the doctor detail screen only when COLUMN2 is non-empty and not the literal "1";
        // otherwise the tap does nothing.
        if (!TextUtils.isEmpty(articleResponse.getCOLUMN2()) && !"1".equals(articleResponse.getCOLUMN2())) {
            Intent intent = new Intent(this, Activity_PB05.class);
            intent.putExtra("TRANSFER_DATA_KEY", articleResponse.getCOLUMN2());
            startActivity(intent);
        }
    }

    private void initViews() {
        imgDoctor = (ImageView) findViewById(R.id.imgDoctor);
        lblDoctorName = (TextView) findViewById(R.id.lblDoctorName);
        lblDoctorRole = (TextView) findViewById(R.id.lblDoctorRole);
        // Provisional name from the article entity; webServiceCallBack later overwrites it with
        // the name from the profile response.
        lblDoctorName.setText(articleResponse.getCOLUMN1());

        lblArticle = (TextView) findViewById(R.id.lblArticle);
        lblArticle.setText(articleResponse.getCOLUMN4());

        lblArticlePublicDate = (TextView) findViewById(R.id.lblArticlePublicDate);
        lblArticlePublicDate.setText(articleResponse.getCOLUMN5());

        // Adds the cover image into line_content; showPicture inserts a placeholder view even when
        // COLUMN8 is empty.
        showPicture(articleResponse.getCOLUMN8());
        lblContext = (TextView) findViewById(R.id.lblContext);
        lblContext.setText(articleResponse.getCOLUMN6());

        lblPosition = (TextView) findViewById(R.id.lblPosition);
    }

    private void getServerData(boolean isShowProgress) {
        // Only one profile request is kept: any earlier one is cancelled before mTask is replaced.
        if (mTask != null) {
            mTask.cancel(true);
        }
        // COLUMN2 of the article is sent as the doctorId query parameter, the same value
        // btnDocDetail passes on.
        mTask = new Task(this, HttpUrls.GET_PUBLIC_DETAIL + "?doctorId=" + articleResponse.getCOLUMN2(),
                ResponseCommon.class);
        mTask.setIsShowProgressBar(isShowProgress);
        mTask.execute();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending profile request before the activity goes away.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    public void btnShare_onclick(View v) {

        // Ignores the tap until the profile has loaded, because shareChoice reads doctorInfo for
        // the message title.
        if (articleResponse != null && doctorInfo != null) {
            ShareDialog dialog = new ShareDialog(this, this);
            // Registers this activity as the Onclick handler, whose methods here are shareToChat,
            // shareToMoment and IsWXAppInstalledAndSupported.
            dialog.setOnclick(this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

    }

    class Task extends BaseAsyncTask {

        public Task(Activity context, String Url, Class mapClass) {
            super(context, Url, mapClass);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The callback runs before the base class's post-execute handling, so the views are
            // updated first.
            webServiceCallBack(result);
            super.onPostExecute(result);
        }

    }

    @Override
    public void webServiceCallBack(Object result) {
        if (result != null && result instanceof ResponseCommon) {
            ResponseCommon responseCommon = (ResponseCommon) result;
            // Only the first entity of a non-empty data list is used; a null or empty list leaves
            // doctorInfo unchanged, so sharing stays disabled.
            if (responseCommon.getData() != null && !responseCommon.getData().isEmpty()) {
                doctorInfo = responseCommon.getData().get(0);
                if (!TextUtils.isEmpty(doctorInfo.getCOLUMN3())) {
                    // The photo path is relative and is prefixed with BASE_DOMAIN; an empty path
                    // keeps whatever imgDoctor already shows.
                    ImageLoaderHelper.displayImage(Activity_PD10.this, HttpUrls.BASE_DOMAIN + doctorInfo.getCOLUMN3(),
                            imgDoctor);
                }
                lblDoctorName.setText(doctorInfo.getCOLUMN1());
                // The position label comes from the response wrapper rather than from the doctor
                // entity.
                lblPosition.setText(responseCommon.getSpecialLabel());
                lblDoctorRole.setText(doctorInfo.getCOLUMN11());

            }
        }
    }

    private void shareChoice(boolean isTimeline) {

        // Starts a separate ShareFocusTask with the argument "4" before the message is built; its
        // result is not awaited.
        new ShareFocusTask(this, 4 + "").execute();
        WXWebpageObject webpage = new WXWebpageObject();
        // The shared link is the public page URL followed by the article's COLUMN7.
        webpage.webpageUrl = HttpUrls.GET_WEIXIN_PUB_DETAIL + articleResponse.getCOLUMN7();
        WXMediaMessage msg = new WXMediaMessage(webpage);

        // The timeline title joins the doctor name and the article title with eight spaces, while
        // a chat title is the name alone; both carry the article title as description.
        if (isTimeline) {
            msg.title = doctorInfo.getCOLUMN1() + "        " + articleResponse.getCOLUMN4();
        } else {
            msg.title = doctorInfo.getCOLUMN1();
        }
        msg.description = articleResponse.getCOLUMN4();
        // Set thumbnail image
        imgDoctor.buildDrawingCache(true);
        // The cached bitmap is copied as an immutable ARGB_8888 bitmap, so the thumbnail data
        // stays valid after destroyDrawingCache on the next line releases the cache.
        Bitmap bmp = imgDoctor.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        imgDoctor.destroyDrawingCache();

        msg.thumbData = Util.bmpToByteArray(bmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = Utility.buildTransaction("webpage");
        req.message = msg;
        // isTimeline chooses the scene: true posts to Moments (WXSceneTimeline), false posts to a
        // chat (WXSceneSession).
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
    }

    @Override
    public void shareToChat() {

        shareChoice(false);

    }

    @Override
    public void shareToMoment() {
        shareChoice(true);
    }

    @Override
    public boolean IsWXAppInstalledAndSupported() {
        // True only when the WeChat app is installed and also reports support for this API.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    /**
     * Adds a full-width picture view holding a default image, then swaps in the downloaded bitmap
     * when a URL is given.
     */
    private void showPicture(String url) {
        LinearLayout line_content = (LinearLayout) findViewById(R.id.line_content);

        ScreenInfo screenInfo = new ScreenInfo(this);
        final ImageView imageView = new ImageView(this);
        final int width = screenInfo.getWidthPixels();
        // Placeholder height is three quarters of the width, a 4:3 box; a 1080-pixel-wide screen
        // gives 1080 / 4 * 3 = 810.
        int height = (int) (width / 4d * 3d);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        imageView.setLayoutParams(params);
        imageView.setImageResource(R.drawable.publication_default);
        line_content.addView(imageView);
        // With an empty URL the default image stays in its 4:3 box.
        if (!TextUtils.isEmpty(url)) {

            // Only onLoadingComplete does any work; a failed or cancelled load leaves the default
            // image in place.
            ImageLoaderHelper.displayImage(Activity_PD10.this, HttpUrls.BASE_DOMAIN + url,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // Height scales the bitmap to screen width and keeps its aspect ratio.
                            // The 1d forces floating-point math: a 600x400 bitmap on a 1080 screen
                            // gives 1080 / 600 * 400 = 720, where integer math would give 1 * 400
                            // = 400.
                            int height = (int) (width * 1d / bitmap.getWidth() * bitmap.getHeight());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                            imageView.setLayoutParams(params);
                            imageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    }
            );

        }


    }
}
