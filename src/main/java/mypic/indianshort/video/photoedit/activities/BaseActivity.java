/*
 * Supplies activities with two dialog helpers: a progress dialog that cannot be cancelled and
 * shows a percentage, and a premium dialog whose watch and cancel buttons report back through
 * PremiumDialogListener. showProgressDialog builds the progress dialog on first use and keeps it
 * in progressDialog. createProgressDialog also stores the dialog's label in progressText, so
 * setProgressText works only after a progress dialog exists.
 */
package mypic.indianshort.video.photoedit.activities;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import mypic.indianshort.video.R;

import app.ads.ScreenUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showProgressDialog call, then reused by later calls.
     */
    public Dialog progressDialog;


    public TextView progressText;

    /**
     * Replaced on each showPremiumDialog call; the button handlers read this field at click time,
     * not the dialog they were attached to.
     */
    public Dialog premiumDialog;
    /**
     * Returns an unshown dialog with no title and a transparent background that fills the width,
     * starts at "0%" and is not closed by back press.
     */
    public Dialog createProgressDialog(Activity act){
        Dialog dialog=new Dialog(act, R.style.LoveDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view= LayoutInflater.from(act).inflate(R.layout.dialog_progress,null);
        dialog.setContentView(view);

        progressText=view.findViewById(R.id.tvProgress);
        progressText.setText("0%");
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Safe to call before any show or more than once, since it acts only on an existing dialog
     * that is showing, and never while the activity is finishing.
     */
    public void dismissProgressDialog(){
        if(!isFinishing()){
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

    }
    /**
     * The act argument matters only on the first call; later calls reuse the stored dialog.
     */
    public void showProgressDialog(Activity act){
        if(progressDialog == null){
            progressDialog=createProgressDialog(act);
        }

        if(!isFinishing()){
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
        }
    }

    public void showPremiumDialog(Activity act, PremiumDialogListener listener){
        premiumDialog=new Dialog(act);
        premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        premiumDialog.setContentView(R.layout.dialog_premium);
        Window window = premiumDialog.getWindow();

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside touches do not close it, so only the two buttons end the dialog.
        premiumDialog.setCancelable(false);
        premiumDialog.setCanceledOnTouchOutside(false);
        // Reads the window's current attributes and applies them back unchanged.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
        wlp.copyFrom(window.getAttributes());
        window.setAttributes(wlp);

        // dialog takes 90% of the screen width
        window.setLayout((int) (ScreenUtils.getScreenWidth() * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        premiumDialog.show();

        TextView tvTitle = premiumDialog.findViewById(R.id.tvTitle);
        Typeface typeface = tvTitle.getTypeface();
        tvTitle.setTypeface(typeface, Typeface.BOLD);
        TextView btnWatch = premiumDialog.findViewById(R.id.btnWatch);
        TextView btnCancel = premiumDialog.findViewById(R.id.btnCancel);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button dismisses first, then hands the dialog to the listener, which may be
                // null.
                if (premiumDialog != null && premiumDialog.isShowing()){
                premiumDialog.dismiss();
            }
                if (listener != null){
                    listener.onCancel(premiumDialog);
                }
            }
        });

        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (premiumDialog != null && premiumDialog.isShowing()){
                    premiumDialog.dismiss();
                }
                if (listener != null){
                    listener.onWatch(premiumDialog);
                }
            }
        });
    }

    /**
     * No range check; 42 shows "42%".
     */
    public void setProgressText(int i){
        progressText.setText(i+"%");
    }

    public interface PremiumDialogListener{
        void onWatch(Dialog premiumDialog);

        void onCancel(Dialog premiumDialog);
    }
}
