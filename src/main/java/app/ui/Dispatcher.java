/*
 * Builds an action message naming the skill, the acting owner and each target id, then sends it
 * with the task as the client that receives the answer.
 */
package app.ui;

import com.silvershield.onepiece.Server;

public final class Dispatcher {
    public static void post(ActionTask task) {
        StringBuffer message = new StringBuffer("action skill=").append(task.action.skill)
            .append(" by=").append(task.owner.id);
        for (int i = 0; i < task.targets.size(); i++) {
            message.append(" target=").append(((TargetInfo) task.targets.get(i)).id);
        }
        Server.request(message.toString(), task, task);
    }
}
