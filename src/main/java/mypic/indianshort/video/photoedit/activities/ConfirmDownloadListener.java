/*
 * Answers the premium dialog for one effect: cancelling does nothing, and choosing to watch shows
 * a reward ad whose outcome goes to a DownloadResultListener wrapping this listener.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Dialog;

import app.effect2.RewardAdManager;

public class ConfirmDownloadListener implements BaseActivity.PremiumDialogListener {
   public final MyPicEffectStoreActivity activity;
   public final int effectIndex;

   public ConfirmDownloadListener(MyPicEffectStoreActivity activity, int effectIndex) {
      this.activity = activity;
      this.effectIndex = effectIndex;
   }

   @Override
   public void onCancel(Dialog dialog) {
   }

   /**
    * The activity and effectIndex reach the download through that wrapper.
    */
   @Override
   public void onWatch(Dialog dialog) {
      (new RewardAdManager()).showRewardAd(MyPicEffectStoreActivity.getActivity(this.activity), new DownloadResultListener(this));
   }
}
