/*
 * Looks up the WorkScheduler service through DRouter on every call. Any exception is printed and
 * turned into null, so callers must check the result.
 */
package router;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

import com.didi.drouter.api.DRouter;

public final class WorkSchedulerHolder {

	@NotNull
	public static final WorkSchedulerHolder INSTANCE = new WorkSchedulerHolder();

	@Nullable2
	public final WorkScheduler getScheduler() {
		WorkScheduler scheduler;
		try {
			scheduler = (WorkScheduler) DRouter.build(WorkScheduler.class).getService();
		} catch (Exception e) {
			e.printStackTrace();
			scheduler = null;
		}
		return scheduler;
	}

}
