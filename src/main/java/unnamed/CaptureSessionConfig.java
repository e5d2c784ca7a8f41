/*
 * Holds the description of a capture session: its surface groups, its repeating, single and
 * cancelled captures, base capture options, session settings, an optional input configuration, a
 * session type and a template group. collectSurfaces flattens every group's main surface and
 * shared surfaces into one read-only list. createEmpty builds a config with no surfaces and no
 * captures, options made from fresh empty parts, session type 0 and null settings, input and
 * template. ALLOWED_FORMATS holds three fixed format codes.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CaptureSessionConfig {

    public final SessionSettings sessionConfig;

    public final CaptureOptions captureOptions;

    /**
     * Unlike the three capture lists, this list is stored as passed, so later changes by the
     * caller show through here.
     */
    public final ArrayList surfaceGroups;

    public final List repeatingCaptures;

    public final List singleCaptures;

    public final List cancelledCaptures;

    public final int sessionType;

    public final InputConfiguration inputConfig;

    public final SurfaceGroup template;

    public static final List ALLOWED_FORMATS;

    public CaptureSessionConfig(
            ArrayList surfaceGroups,
        ArrayList repeatingCaptures,
        ArrayList singleCaptures,
        ArrayList cancelledCaptures,
        CaptureOptions captureOptions,
        SessionSettings sessionConfig,
        InputConfiguration inputConfig,
        int sessionType,
            SurfaceGroup template) {

        super();
        this.surfaceGroups = surfaceGroups;
        // The capture lists are wrapped, not copied: the config can't change them, but the
        // caller's ArrayList still can.
        this.repeatingCaptures = Collections.unmodifiableList(repeatingCaptures);
        this.singleCaptures = Collections.unmodifiableList(singleCaptures);
        this.cancelledCaptures = Collections.unmodifiableList(cancelledCaptures);
        this.sessionConfig = sessionConfig;
        this.captureOptions = captureOptions;
        this.inputConfig = inputConfig;
        this.sessionType = sessionType;
        this.template = template;
    }

    /**
     * Order is group by group, main surface first and then its shared ones. For example, a group
     * with surface A and shared [B, C], followed by a group with D, gives A, B, C, D.
     */
    public List collectSurfaces() {
        ArrayList list = new ArrayList();

        int i = 0;
        for(int size = this.surfaceGroups.size(); i < size; ++i) {
            SurfaceGroup group = (SurfaceGroup) this.surfaceGroups.get(i);
            SessionSurface surface = group.surface;
            list.add(surface);
            // sharedSurfaces must be a List whose elements are SessionSurface; any other element
            // fails the cast.
            Iterator iterator = ((List) group.sharedSurfaces).iterator();
            while(iterator.hasNext()) {
                Object shared = iterator.next();
                list.add((SessionSurface) shared);
            }
        }

        List result = Collections.unmodifiableList(list);

        return result;
    }

    public static CaptureSessionConfig createEmpty(){
        ArrayList surfaceGroups = new ArrayList();
        ArrayList repeatingCaptures = new ArrayList(0);
        ArrayList singleCaptures = new ArrayList(0);
        ArrayList cancelledCaptures = new ArrayList(0);
        Set surfaces = (Set) new HashSet();
        MutableOptions capabilities = MutableOptions.create();
        List physicalIds = (List) new ArrayList();
        KeyValueBundle extendedConfig = KeyValueBundle.create();
        Object defaultOption = CaptureOptions.DEFAULT_OPTION;
        // The empty set and id list are copied into new lists, so the options never share them
        // with anything else.
        List surfaceList = (List)(new ArrayList(surfaces));
        OptionsSnapshot cameraState = OptionsSnapshot.from(capabilities);
        List physicalIdList = (List)(new ArrayList(physicalIds));
        KeyValueBundle sessionTemplateId = KeyValueBundle.EMPTY;
        // Every entry of the freshly created bundle is copied into a new ArrayMap, so the options
        // own a separate map.
        ArrayMap copiedEntries = new ArrayMap();
        Iterable keys = (Iterable)extendedConfig.entries.keySet();
        Iterator iterator = keys.iterator();
        while(iterator.hasNext()) {
            String key = (String) iterator.next();
            ArrayMap entries = extendedConfig.entries;
            Object value = entries.get(key);
            copiedEntries.put(key, value);
        }

        KeyValueBundle copiedBundle = new KeyValueBundle(copiedEntries);
        CaptureOptions options = new CaptureOptions(surfaceList, cameraState, -1, physicalIdList, copiedBundle);
        // Null settings, null input configuration, type 0 and null template give a session with
        // nothing set up beyond the default options.
        return new CaptureSessionConfig(surfaceGroups, repeatingCaptures, singleCaptures, cancelledCaptures, options, (SessionSettings) null, (InputConfiguration)null, 0, (SurfaceGroup)null);
    }

    static {
        // Arrays.asList returns a fixed-size list backed by the array, so set works but add and
        // remove throw.
        ALLOWED_FORMATS = (List) Arrays.asList(new Integer[]{1, 5, 3});
    }
}
