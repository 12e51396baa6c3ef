/*
 * Offers a rewarded video ad in a non-cancelable dialog. When the view is created, it loads the ad
 * from AdMob or from AppLovin MAX, chosen by BaseApp's isAdmob flag. A loading indicator gives way
 * to the play button when an ad loads, or after four seconds at the latest. Play shows the loaded
 * ad and closes the dialog, or closes it at once when no ad is held. The CallBack hears
 * cancelCallback when the user declines, and dismiss when the ad ends or cannot play. Each
 * network's ad is loaded again after its ad is dismissed.
 */
package com.video.library.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.umeng.analytics.MobclickAgent;
import com.video.library.BaseApp;
import com.video.library.R;

import java.util.concurrent.TimeUnit;

public class ShowAdDialog extends DialogFragment implements MaxRewardedAdListener {

    private TextView play,cancel;
    private LinearLayout ad_loadding;
    private View mRoot;
    /**
     * May be null; every use checks it first.
     */
    private CallBack callBack;
    /**
     * Counts MAX load failures to set the retry delay; the code shown only ever increments it.
     */
    private int retryAttempt;
    /**
     * Holds the AdMob ad. It is null until a load succeeds, and null again after the ad fails to
     * show or is closed.
     */
    private RewardedAd rewardedAd;


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRoot = View.inflate(getContext(), R.layout.ad_dialog, null);
        // Runs each time the view is created, using the hosting activity as the ad context.
        loadAd(getActivity());
        // Back and outside touches do not close the dialog. The cancel button does not dismiss it
        // either, so closing on cancel is left to cancelCallback's implementer.
        setCancelable(false);
        play = mRoot.findViewById(R.id.play);
        cancel = mRoot.findViewById(R.id.cancel);
        ad_loadding = mRoot.findViewById(R.id.ad_loadding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.cancelCallback();
                }
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedVideo();
            }
        });
        return mRoot;
    }

    /**
     * Must be set before the buttons are used, or their outcomes are silently dropped.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the AdMob path fills rewardedAd, so on the MAX path the indicator always shows here
        // until onAdLoaded.
        if (rewardedAd == null){
            if (play != null){
                play.setVisibility(View.GONE);
            }
            if (ad_loadding != null){
                ad_loadding.setVisibility(View.VISIBLE);
            }
        } else {
            if (play != null){
                play.setVisibility(View.VISIBLE);
            }
            if (ad_loadding != null){
                ad_loadding.setVisibility(View.GONE);
            }
        }
        // After 4000 ms the play button appears whether or not an ad has loaded; showRewardedVideo
        // then handles a missing ad by closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (play != null) {
                    play.setVisibility(View.VISIBLE);
                }
                if (ad_loadding != null) {
                    ad_loadding.setVisibility(View.GONE);
                }
            }
        }, 4000);
    }

    /**
     * Any exception from either SDK is caught and printed, which leaves no ad held, so play will
     * just close the dialog.
     */
    public void loadAd(Activity activity) {
        try {
            MobclickAgent.onEvent(getContext(),"loadAd");
            if (BaseApp.getContext().isAdmob()) {
                loadRewardedAd(activity);
            } else {
                loadMaxAd(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRewardedAd(Activity activity){
        // Skips the request while an ad is still held, so a loaded ad is not replaced.
        if (rewardedAd == null){
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, activity.getString(R.string.admob_reward_ad),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // On the AdMob path a failed load is not retried here.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            rewardedAd = ad;
                            if (play != null) {
                                play.setVisibility(View.VISIBLE);
                            }
                            if (ad_loadding != null) {
                                ad_loadding.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    /**
     * Both branches end with the dialog dismissed: the no-ad cases dismiss and return early, and
     * the others reach the dismiss at the end.
     */
    private void showRewardedVideo() {
        if (BaseApp.getContext().isAdmob()){
            if (rewardedAd == null){
                dismiss();
                if (callBack != null) {
                    callBack.dismiss();
                }
                return;
            }
            // Captured before the dialog is dismissed, so the reload after the ad closes still has
            // an activity to load with.
            final Activity activity = getActivity();
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Drops the ad and informs the caller, but does not start a new load.
                    rewardedAd = null;
                    if (callBack != null) {
                        callBack.dismiss();
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    rewardedAd = null;
                    if (callBack != null) {
                        callBack.dismiss();
                    }
                    // Preloads the next AdMob ad after one has been used, with the activity it was
                    // shown from, as this dialog was dismissed when the ad opened.
                    loadRewardedAd(activity);
                }
            });
            // The reward listener does nothing, so earning the reward is not reported to the
            // caller separately from the ad closing.
            rewardedAd.show(getActivity(), new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {

                }
            });
        } else {
            if (maxRewardedAd == null){
                dismiss();
                if (callBack != null) {
                    callBack.dismiss();
                }
                return;
            }
            if (maxRewardedAd.isReady()) {
                maxRewardedAd.showAd();
            } else {
                if (callBack != null) {
                    callBack.dismiss();
                }
            }
        }
        dismiss();
    }

    private MaxRewardedAd maxRewardedAd;
    private void loadMaxAd(Activity activity) {
        maxRewardedAd = MaxRewardedAd.getInstance( "dcd15c6d16399c03", activity );
        // Registers this dialog for MAX events, so the callbacks below drive the buttons and the
        // caller.
        maxRewardedAd.setListener(this);
        maxRewardedAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        if (play != null) {
            play.setVisibility(View.VISIBLE);
        }
        if (ad_loadding != null) {
            ad_loadding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // rewarded ad is hidden. Pre-load the next ad
        maxRewardedAd.loadAd();
        // Tells the caller the ad has finished, after the next load has been started.
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // Rewarded ad failed to load
        // 以递增延迟再次尝试加载(2^1 = 2 秒，2^2 = 4 秒，2^3 = 8 秒，最长 2^6 = 64 秒)
        retryAttempt++;
        // Because retryAttempt is never reset, after six failures every later retry waits 64
        // seconds, even after a success in between.
        long delayMillis = TimeUnit.SECONDS.toMillis((long)Math.pow(2, Math.min(6, retryAttempt) ) );

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reloads through the field, so it targets the same MAX instance that failed.
                maxRewardedAd.loadAd();
            }
        }, delayMillis );
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Rewarded ad failed to display, load the next ad and tell the caller it could not play
        maxRewardedAd.loadAd();
        if (callBack != null) {
            callBack.dismiss();
        }
        // Shows the play button again so the user can retry once the new load completes.
        if (play != null) {
            play.setVisibility(View.VISIBLE);
        }
        if (ad_loadding != null) {
            ad_loadding.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd maxAd) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd maxAd) {

    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {

    }

    /**
     * dismiss is also sent when play is pressed with no ad held, so an implementer cannot tell a
     * watched ad from a missing one by this call alone.
     */
    public interface CallBack {
        //取消，不播放广告，
        void cancelCallback();

        //广告关闭或无法播放
        void dismiss();
    }

}
