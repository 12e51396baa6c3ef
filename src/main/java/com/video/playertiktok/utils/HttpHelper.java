package com.video.playertiktok.utils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.video.playertiktok.bean.ResponseDataBean;
import com.video.playertiktok.bean.TikTokMediaBean;

/**
 * Resolves a TikTok or Douyin share link through the link-parse service. The answer has the shape
 * of ResponseDataBean; a status other than "success" is reported as an error, otherwise its
 * fields are copied onto a new TikTokMediaBean.
 */
public class HttpHelper {

    public static final String PARSE_URL = "https://api.video-app.example/link/parse";

    /**
     * For each parseLink call, exactly one of the two methods is called.
     */
    public interface CallBack {
        /**
         * key is the link that was parsed; the caller caches the result under it.
         */
        void Success(String key, TikTokMediaBean bean);

        void error(Exception e);
    }

    /**
     * Both callbacks arrive on the main thread.
     */
    public static void parseLink(String link, FragmentActivity activity, CallBack callBack) {
        // The link goes as the url query parameter.
        OkGo.<String>get(PARSE_URL).params("url", link).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResponseDataBean data;
                try {
                    // A body that is not JSON of this shape throws here and is reported through
                    // error, not thrown on.
                    data = new Gson().fromJson(response.body(), ResponseDataBean.class);
                } catch (Exception e) {
                    callBack.error(e);
                    return;
                }
                // Gson returns null for an empty body, hence the null check. Any status other than
                // exactly "success" counts as a failure.
                if (data == null || !"success".equals(data.getStatus())) {
                    callBack.error(new Exception("link parse failed: " + (data == null ? "empty answer" : data.getStatus())));
                    return;
                }
                // The key is the link as sent, not original_url from the answer, so callers cache
                // under what they asked for.
                callBack.Success(link, toMediaBean(data));
            }

            @Override
            public void onError(Response<String> response) {
                // Network and HTTP failures end here; the cause is wrapped so callers always get
                // an Exception.
                super.onError(response);
                callBack.error(new Exception(response.getException()));
            }
        });
    }

    /**
     * The service sends no avatar or music cover of its own, so the music cover is the video
     * cover and the avatar stays empty.
     */
    public static TikTokMediaBean toMediaBean(ResponseDataBean data) {
        // Only these fields are set; download fields such as state and downloadType keep their
        // defaults.
        TikTokMediaBean bean = new TikTokMediaBean();
        bean.awemeId = data.getVideo_aweme_id();
        bean.desc = data.getVideo_title();
        bean.nickName = data.getVideo_author();
        bean.noWaterMarkUrl = data.getNwm_video_url();
        bean.waterMarkUrl = data.getWm_video_url();
        bean.musicUrl = data.getVideo_music();
        bean.musicTitle = data.getVideo_music_title();
        bean.videoCover = data.getVideo_cover();
        bean.musicCover = data.getVideo_cover();
        bean.videoLink = data.getOriginal_url();
        return bean;
    }
}
