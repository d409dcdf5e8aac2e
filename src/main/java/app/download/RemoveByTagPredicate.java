/*
 * Predicate for removing queued download tasks whose tag equals a given string; each matched
 * task's content is passed to an overridable hook.
 */
package app.download;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.tellara.keepchat.room.ConvContent;

import java.util.function.Predicate;

@RequiresApi(api = Build.VERSION_CODES.N)
public class RemoveByTagPredicate implements Predicate<Runnable> {
    public final String tag;

    public RemoveByTagPredicate(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean test(Runnable runnable) {
        PriorityTask task = (PriorityTask) runnable;
        // TextUtils.equals accepts null on either side without throwing.
        boolean matched = TextUtils.equals(this.tag, task.getTag());
        if (matched) {
            var fileTask = (ContentFileTask) task;
            if (fileTask.getContent() != null) {
                onTaskMatched(fileTask.getContent());
            }
        }
        return matched;
    }

    /**
     * Called once for each matched task that has content; does nothing unless a subclass overrides
     * it.
     */
    public void onTaskMatched(ConvContent content) {

    }
}
