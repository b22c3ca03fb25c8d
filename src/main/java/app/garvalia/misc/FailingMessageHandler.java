/*
 * Handler callback that passes msg.obj to StringUtils.fail for message codes 0 and 1, then throws
 * NullPointerException if fail returns; other codes return false.
 */
package app.garvalia.misc;

import app.util.StringUtils;

import android.os.Handler;
import android.os.Message;

public final class FailingMessageHandler implements Handler.Callback
{
    @Override
    public final boolean handleMessage(Message msg)
    {
        final int what = msg.what;
        // Messages 0 and 1 always fail
        if (what == 0) {
            StringUtils.fail(msg.obj);
            throw null;
        }
        if (what == 1) {
            StringUtils.fail(msg.obj);
            throw null;
        }
        return false;
    }
}
