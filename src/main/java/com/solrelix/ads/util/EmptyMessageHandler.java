/*
 * Handler that adds no behaviour and passes every message to the base Handler.
 */
package com.solrelix.ads.util;

import android.os.Handler;
import android.os.Message;

final class EmptyMessageHandler extends Handler
{
   @Override
   public final void handleMessage(Message msg)
   {
      super.handleMessage(msg);
   }
}
