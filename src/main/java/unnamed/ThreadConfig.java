/*
 * Holds thread settings where only the camera executor is stored. equals and hashCode depend on
 * that executor alone. toString reports every other slot as null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ThreadConfig {

	public final Executor executor;

	/**
	 * Identical references are equal; otherwise both must be ThreadConfig with executors that
	 * StringEquality.equal accepts.
	 */
	public final boolean equals(Object obj) {
		if (this != obj) {
			boolean sameType = obj instanceof ThreadConfig;
			Executor executor;
			if (sameType) {
				ThreadConfig threadConfig = (ThreadConfig) obj;
				executor = threadConfig.executor;
				if (StringEquality.equal(this.executor, executor)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public final int hashCode() {
		Executor executor;
		executor = this.executor;
		// 29791 is 31^3, for the three always-null components after the executor
		return (executor == null ? 0 : executor.hashCode()) * 29791;
	}

	public ThreadConfig(CameraExecutor executor, int i) {
		// bit 8 of the mask leaves the executor unset
		if ((i & 8) != 0) {
			executor = null;
		}
		this.executor = executor;
	}

	/**
	 * Only defaultCameraExecutor prints a real value; the other six slots always print null.
	 */
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("ThreadConfig(defaultLightweightExecutor=");
		sb.append((Object) null);
		sb.append(", defaultBackgroundExecutor=");
		sb.append((Object) null);
		sb.append(", defaultBlockingExecutor=");
		sb.append((Object) null);
		sb.append(", defaultCameraExecutor=");
		sb.append(this.executor);
		sb.append(", defaultCameraHandler=");
		sb.append((Object) null);
		sb.append(", defaultCameraHandlerFn=");
		sb.append((Object) null);
		sb.append(", testOnlyScope=");
		sb.append((Object) null);
		sb.append(')');
		return sb.toString();
	}
}
