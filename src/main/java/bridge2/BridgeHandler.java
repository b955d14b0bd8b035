/*
 * Contract for a bridge command. execute gets optional arguments, a flag for whether a callback is
 * expected, optional success and error callbacks, and the host. getScope supplies a coroutine
 * scope through the static defaults holder unless an implementation overrides it.
 */
package bridge2;

import annotation.Nullable2;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import org.jetbrains.annotations.NotNull;

public interface BridgeHandler
{

	@NotNull
	default CoroutineScope getScope() {
		return BridgeHandlerDefaults.getScope(this);
	}

	void execute(
		@Nullable2 Map<String, ? extends Object> args,
		boolean hasCallback,
		@Nullable2 Function1<? super Map<String, ? extends Object>, Unit> onSuccess,
		@Nullable2 Function1<? super Throwable, Unit> onError,
		@NotNull ActivityHost ctx);

	/**
	 * Default for getScope. Implementations that don't override it get MainScope(), made anew on
	 * every call.
	 */
	public final static class BridgeHandlerDefaults
	{
		@NotNull
		public static CoroutineScope getScope(@NotNull BridgeHandler $this) {
			return CoroutineScopeKt.MainScope();
		}

	}

}
