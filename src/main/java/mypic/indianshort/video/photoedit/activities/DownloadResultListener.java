/*
 * Turns the reward-ad outcome into a download of the effect its ConfirmDownloadListener names.
 * Each path that downloads builds a fresh EffectDownloadTask for that index, stores it on the
 * activity and runs the stored task with an empty argument array.
 */
package mypic.indianshort.video.photoedit.activities;

import app.effect2.RewardAdManager;

public class DownloadResultListener implements RewardAdManager.RewardListener {
   public final ConfirmDownloadListener listener;

   public DownloadResultListener(ConfirmDownloadListener listener) {
      this.listener = listener;
   }

   @Override
   public void onAdUnavailable() {
      // With no ad to show, the download still starts.
      ConfirmDownloadListener confirmListener = this.listener;
      MyPicEffectStoreActivity.setDownloadTask(confirmListener.activity, confirmListener.activity.new EffectDownloadTask(this.listener.effectIndex));
      MyPicEffectStoreActivity.getDownloadTask(this.listener.activity).execute(new String[0]);
   }

   @Override
   public void onRewardResult(boolean watched, boolean showingAd) {
      // Only a watched ad starts the download; showingAd is not read.
      if(watched) {
         ConfirmDownloadListener confirmListener = this.listener;
         MyPicEffectStoreActivity.setDownloadTask(confirmListener.activity, confirmListener.activity.new EffectDownloadTask(this.listener.effectIndex));
         MyPicEffectStoreActivity.getDownloadTask(this.listener.activity).execute(new String[0]);
      }

   }
}
