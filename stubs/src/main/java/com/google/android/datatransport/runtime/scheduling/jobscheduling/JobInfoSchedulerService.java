package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

/** datatransport stand-in: {@code JobInfoSchedulerService}, the job that uploads stored events; here it uploads nothing and finishes at once, the events stay in {@code EventScheduler.persisted}. */
public class JobInfoSchedulerService extends JobService {
    /** R8-kept static the fragment reads before finishing a job. */
    public static int T;

    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
