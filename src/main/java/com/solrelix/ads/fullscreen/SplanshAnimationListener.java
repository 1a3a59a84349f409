/*
 * Ends a SplanshDialog when its exit animation finishes. On end it hides the dialog's splash view
 * and dismisses the dialog. On start it only logs the sizes of the root layout, content bitmap and
 * image view. It reads package-visible fields of the SplanshDialog passed in, so splashView must
 * be set before the animation ends.
 */
package com.solrelix.ads.fullscreen;

import android.view.View;
import android.view.animation.Animation;

import com.solrelix.ads.util.LogHelper;

final class SplanshAnimationListener implements Animation.AnimationListener
{
   private SplanshDialog dialog;

   SplanshAnimationListener(SplanshDialog splanshDialog)
   {
      this.dialog=splanshDialog;
   }

   @Override
   public final void onAnimationEnd(Animation animation)
   {
      LogHelper.i("SplanshDialog", "skip...");
      LogHelper.i("SplanshDialog", "out animation finish...");
      this.dialog.splashView.setVisibility(View.GONE);
      this.dialog.dismiss();
   }

   @Override
   public final void onAnimationRepeat(Animation animation)
   {
   }

   @Override
   public final void onAnimationStart(Animation animation)
   {
      // Each field is null-checked on its own because any of them may still be unset when the
      // animation starts.
      if (this.dialog.rootLayout != null)
      {
         LogHelper.i("SplanshDialog", "mrlayout w:" + this.dialog.rootLayout.getWidth() + ", h:" + this.dialog.rootLayout.getHeight());
      }
      if (this.dialog.contentBitmap != null)
      {
         LogHelper.i("SplanshDialog", "mContentBitmap w:" + this.dialog.contentBitmap.getWidth() + ", h:" + this.dialog.contentBitmap.getHeight());
      }
      if (this.dialog.imageView != null)
      {
         LogHelper.i("SplanshDialog", "mImageView w:" + this.dialog.imageView.getWidth() + ", h:" + this.dialog.imageView.getHeight());
      }
   }
}
