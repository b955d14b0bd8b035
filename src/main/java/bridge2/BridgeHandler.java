package bridge2;

import annotation.Nullable2;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.p0_2;
import kotlinx.coroutines.q0_2;

import org.jetbrains.annotations.NotNull;

public interface BridgeHandler
{

	@NotNull
	p0_2 getScope();

	/**
	 * args, onSuccess and onError may all be null. hasCallback is passed alongside onSuccess and
	 * onError.
	 */
	void execute(
		@Nullable2 Map<String, ? extends Object> args,
		boolean hasCallback,
		@Nullable2 Function1<? super Map<String, ? extends Object>, Unit> onSuccess,
		@Nullable2 Function1<? super Throwable, Unit> onError,
		@NotNull ActivityHost ctx);

	/**
	 * Default for getScope. Implementations that don't override it get q0_2.b(), fetched anew on
	 * every call.
	 */
	public final static class BridgeHandlerDefaults
	{
		@NotNull
		public static p0_2 getScope(@NotNull BridgeHandler $this) {
			return q0_2.b();
		}

	}

}
