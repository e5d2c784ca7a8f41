package ru.sollarex.sollarex;

import android.service.voice.VoiceInteractionService;

/**
 * The app's voice-interaction service, which makes it selectable as the device assistant. It does
 * nothing itself: the system creates sessions through AssistSessionService (res/xml/assist_service.xml).
 */
public final class AssistInteractionService extends VoiceInteractionService {
}
