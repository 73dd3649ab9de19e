package mypic.indianshort.video.photoedit.activities;

import app.effect2.RewardAdManager;

public class MyPicEffectStoreActivity$ConfirmDownloadListener$DownloadResultListener implements RewardAdManager.RewardListener {
   public final MyPicEffectStoreActivity$ConfirmDownloadListener listener;

   public MyPicEffectStoreActivity$ConfirmDownloadListener$DownloadResultListener(MyPicEffectStoreActivity$ConfirmDownloadListener listener) {
      this.listener = listener;
   }

   @Override
   public void onAdUnavailable() {
      MyPicEffectStoreActivity$ConfirmDownloadListener confirmListener = this.listener;
      MyPicEffectStoreActivity.setDownloadTask(confirmListener.activity, confirmListener.activity.new EffectDownloadTask(this.listener.effectIndex));
      MyPicEffectStoreActivity.getDownloadTask(this.listener.activity).execute(new String[0]);
   }

   @Override
   public void onRewardResult(boolean watched, boolean showingAd) {
      if(watched) {
         MyPicEffectStoreActivity$ConfirmDownloadListener confirmListener = this.listener;
         MyPicEffectStoreActivity.setDownloadTask(confirmListener.activity, confirmListener.activity.new EffectDownloadTask(this.listener.effectIndex));
         MyPicEffectStoreActivity.getDownloadTask(this.listener.activity).execute(new String[0]);
      }

   }
}
