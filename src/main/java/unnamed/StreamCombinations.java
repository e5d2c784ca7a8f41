/*
 * Builds the supported stream combinations: each pairs a PRIV stream at privSize with a still
 * stream at jpegSize, JPEG in the first and JPEG_R in the second, both using
 * StreamDefaults.useCase. first and second are computed once, on first access.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class StreamCombinations {

	public static final Lazy first = LazyKt.lazy(new LazyInitializer(3));
	public static final Lazy second = LazyKt.lazy(new LazyInitializer(4));

	public static ArrayList build(SurfaceSize privSize, SurfaceSize jpegSize)
	{

		ArrayList list = new ArrayList();
		SurfaceSet streams1 = new SurfaceSet();

		streams1.add(SurfaceSpec.create(SurfaceType.PRIV, privSize, StreamDefaults.useCase));
		streams1.add(SurfaceSpec.create(SurfaceType.JPEG, jpegSize, StreamDefaults.useCase));
		list.add(streams1);

		SurfaceSet streams2 = new SurfaceSet();
		streams2.add(SurfaceSpec.create(SurfaceType.PRIV, privSize, StreamDefaults.useCase));
		// Same layout as the first set, with JPEG_R in place of JPEG.
		streams2.add(SurfaceSpec.create(SurfaceType.JPEG_R, jpegSize, StreamDefaults.useCase));
		list.add(streams2);

		return list;
	}

}
