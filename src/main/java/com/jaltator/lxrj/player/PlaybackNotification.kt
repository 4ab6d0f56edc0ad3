/*
 * Keeps one media notification and a MediaSessionCompat in step with the audio player, and sends
 * taps and session commands back to the app. init must run first: every public method except
 * release returns early until it has, and release undoes it. show loads the cover on an IO
 * coroutine, posts the notification on the main thread and then sets session metadata.
 * updatePlayState and updateProgress rebuild the notification and playback state from the cached
 * title, artist, cover, position and duration. Redraws driven by progress are spaced by a fixed
 * interval, and extra ones are deferred to a main-looper handler.
 */
package com.jaltator.lxrj.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log

import coil.ImageLoader
import coil.request.ImageRequest

import com.jaltator.lxrj.MainActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

object PlaybackNotification {

	private const val CHANNEL_ID = "playback"
	private const val NOTIFICATION_ID = 1
	/**
	 * Milliseconds between progress-driven notification redraws, compared against differences of
	 * System.currentTimeMillis.
	 */
	private const val NOTIFICATION_UPDATE_INTERVAL = 3000L

	/**
	 * The SupervisorJob lets one failed cover job end without cancelling the scope, so later show
	 * calls can still launch.
	 */
	private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
	/**
	 * Runs the deferred notification redraw on the main thread.
	 */
	private val handler = Handler(Looper.getMainLooper())

	private lateinit var context: android.content.Context
	private lateinit var mediaSession: MediaSessionCompat

	/**
	 * Set only at the end of init and cleared by release, so init after release builds a new
	 * session.
	 */
	private var initialized = false
	private var currentTitle = ""
	private var currentArtist = ""
	private var currentCover: Bitmap? = null
	private var currentIsPlaying = false

	/**
	 * Called from the session's skip-to-next callback; while null, that command does nothing.
	 */
	var onNext: (() -> Unit)? = null

	var onPrev: (() -> Unit)? = null

	/**
	 * URL that currentCover was loaded from; hide empties it so the next show loads the cover
	 * again.
	 */
	private var lastCoverUrl = ""
	// The cover load of the latest show; the next show and hide cancel it, so it posts nothing late.
	private var coverJob: Job? = null

	fun init(ctx: android.content.Context) {
		// Repeat calls are ignored, so the first context and session stay in use.
		if (initialized) return

		// The application context is kept so this singleton does not hold an Activity alive.
		context = ctx.applicationContext

		// The channel must exist before any notify call posts to it.
		createChannel()

		mediaSession = MediaSessionCompat(context, "PlaybackNotification").apply {

			setFlags(
				MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or
				MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS
			)

			setCallback(object : MediaSessionCompat.Callback() {
				// Play and pause toggle only when the player is not already in the asked state.
				override fun onPlay() {
					if (!AudioPlayer.isPlaying.value) AudioPlayer.toggle()
				}

				override fun onPause() {
					if (AudioPlayer.isPlaying.value) AudioPlayer.toggle()
				}

				override fun onSkipToNext() {
					onNext?.invoke()
				}

				override fun onSkipToPrevious() {
					onPrev?.invoke()
				}
			}, Handler())

			// The session must be active for the system to route media buttons to the callback
			// above.
			isActive = true
		}

		initialized = true
	}

	/**
	 * Position, duration and the redraw timestamp reset to zero, so the new track starts at 0% and
	 * its first progress call redraws at once.
	 */
	fun show(title: String, artist: String, coverUrl: String, isPlaying: Boolean) {
		if (!initialized) return
		currentTitle = title
		currentArtist = artist
		currentIsPlaying = isPlaying
		currentPosition = 0L
		currentDuration = 0L
		lastNotificationUpdate = 0L

		// Reactivates the session after hide turned it off.
		if (!mediaSession.isActive) {
			mediaSession.isActive = true
		}

		coverJob?.cancel()
		coverJob = scope.launch {
			// The cover loads only when the URL changed or none is cached; the same URL twice
			// reuses the bitmap, while an empty URL returns null every time.
			if (coverUrl != lastCoverUrl || currentCover == null) {
				currentCover = loadCover(coverUrl)
				lastCoverUrl = coverUrl
			}
			// Title and artist come from the parameters, while the progress bar uses
			// currentPosition and currentDuration.
			val notification = buildNotification(title, artist, currentCover, isPlaying)
			withContext(Dispatchers.Main) {
				NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
			}
			updateMediaSession(title, artist, currentCover)
		}
	}

	fun hide() {
		if (!initialized) return
		// Drops any deferred redraw, which would otherwise post the notification again after it is
		// cancelled.
		handler.removeCallbacks(notificationUpdateRunnable)
		pendingNotificationUpdate = false
		coverJob?.cancel()
		NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
		mediaSession.isActive = false
		currentTitle = ""
		currentArtist = ""
		currentCover = null
		lastCoverUrl = ""
	}

	/**
	 * A play-state change skips the interval: it cancels any deferred redraw and notifies at once,
	 * and the zero timestamp makes the next progress call redraw at once too.
	 */
	fun updatePlayState(isPlaying: Boolean) {
		if (!initialized) return
		currentIsPlaying = isPlaying
		lastNotificationUpdate = 0L
		handler.removeCallbacks(notificationUpdateRunnable)
		pendingNotificationUpdate = false
		val state = if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
		mediaSession.setPlaybackState(
			PlaybackStateCompat.Builder()
				.setState(state, currentPosition, 1f)
				.setActions(
					PlaybackStateCompat.ACTION_PLAY or
					PlaybackStateCompat.ACTION_PAUSE or
					PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
					PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
					PlaybackStateCompat.ACTION_SEEK_TO or
					PlaybackStateCompat.ACTION_STOP
				)
				.build()
		)
		// Uses the cached cover, which stays null until show's cover job has stored it.
		val notification = buildNotification(currentTitle, currentArtist, currentCover, isPlaying)
		NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
	}

	private var lastNotificationUpdate = 0L
	/**
	 * True while the runnable is posted, so repeated progress calls never post it twice.
	 */
	private var pendingNotificationUpdate = false
	/**
	 * Position and duration are handed to the session as given; its APIs read them as
	 * milliseconds.
	 */
	private var currentPosition = 0L
	private var currentDuration = 0L

	/**
	 * Restarts the interval from this redraw and draws whatever position is current when it runs.
	 */
	private val notificationUpdateRunnable = Runnable {
		if (pendingNotificationUpdate) {
			pendingNotificationUpdate = false
			lastNotificationUpdate = System.currentTimeMillis()
			val notification = buildNotification(currentTitle, currentArtist, currentCover, currentIsPlaying)
			NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
		}
	}

	/**
	 * Every call refreshes the session state, but the notification is throttled. Example: last
	 * redraw at 10000, call at 11200: elapsed 1200 is under 3000, so the runnable is posted for
	 * 1800 ms; calls before then only update fields.
	 */
	fun updateProgress(position: Int, duration: Int) {
		if (!initialized) return
		val durationChanged = currentDuration != duration.toLong()
		currentPosition = position.toLong()
		currentDuration = duration.toLong()
		val state = if (currentIsPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
		mediaSession.setPlaybackState(
			PlaybackStateCompat.Builder()
				.setState(state, currentPosition, 1f)
				.setActions(
					PlaybackStateCompat.ACTION_PLAY or
					PlaybackStateCompat.ACTION_PAUSE or
					PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
					PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
					PlaybackStateCompat.ACTION_SEEK_TO or
					PlaybackStateCompat.ACTION_STOP
				)
				.build()
		)

		// Metadata is rewritten only when the duration changes to a positive value, such as 0 to
		// 180000.
		if (durationChanged && duration > 0) {
			updateMediaSession(currentTitle, currentArtist, currentCover)
		}

		val now = System.currentTimeMillis()
		val elapsed = now - lastNotificationUpdate

		if (elapsed >= NOTIFICATION_UPDATE_INTERVAL) {

			lastNotificationUpdate = now
			pendingNotificationUpdate = false
			// The deferred redraw is dropped because this redraw already shows the latest values.
			handler.removeCallbacks(notificationUpdateRunnable)
			val notification = buildNotification(currentTitle, currentArtist, currentCover, currentIsPlaying)
			NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, notification)
		} else if (!pendingNotificationUpdate) {

			pendingNotificationUpdate = true
			handler.postDelayed(notificationUpdateRunnable, NOTIFICATION_UPDATE_INTERVAL - elapsed)
		}
	}

	/** Hides the notification and releases the media session. */
	fun release() {
		// hide runs first because it still uses the session.
		hide()
		mediaSession.release()
		initialized = false
	}

	private fun createChannel() {
		// Channels exist only from API 26; older versions use the priority set in the builder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			val channel = NotificationChannel(
				CHANNEL_ID,
				"音乐播放",
				NotificationManager.IMPORTANCE_LOW
			).apply {
				// Silent, with no vibration and no badge, so each redraw for a track or progress
				// change does not alert.
				setSound(null, null)
				enableVibration(false)
				setShowBadge(false)
			}
			(context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager)
				.createNotificationChannel(channel)
		}
	}

	private fun buildNotification(
		title: String,
		artist: String,
		cover: Bitmap?,
		isPlaying: Boolean
	): Notification {

		val intent = Intent(context, MainActivity::class.java)
		val pendingIntent = PendingIntent.getActivity(
			context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)

		// 播放/暂停
		val toggleIntent = createMediaPendingIntent("toggle")

		// One toggle intent serves both states; only the icon and label follow isPlaying.
		val playPauseAction = if (isPlaying) {
			NotificationCompat.Action(
				android.R.drawable.ic_media_pause, "暂停",
				toggleIntent
			)
		} else {
			NotificationCompat.Action(
				android.R.drawable.ic_media_play, "播放",
				toggleIntent
			)
		}

		// The progress bar shows the played percentage. The multiplication comes before the
		// division so integer division does not truncate to 0. Example: 45000 ms of 180000 ms gives 25.
		val percent = if (currentDuration > 0) {
			(currentPosition * 100 / currentDuration).toInt()
		} else 0
		// Actions sit at indexes prev 0, play/pause 1, next 2 and close 3, so the compact view
		// shows the first three. setOngoing(isPlaying) lets the user swipe the notification away
		// only while paused.
		return NotificationCompat.Builder(context, CHANNEL_ID)
			.setSmallIcon(com.jaltator.lxrj.R.drawable.ic_notification)
			.setLargeIcon(cover)
			.setContentTitle(title)
			.setContentText(artist)
			.setContentIntent(pendingIntent)
			.setOngoing(isPlaying)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
			// 使用系统媒体样式自动展示按钮
			.setStyle(
				androidx.media.app.NotificationCompat.MediaStyle()
					.setMediaSession(mediaSession.sessionToken)
					.setShowActionsInCompactView(0, 1, 2)
			)
			// 添加播放控制按钮
			.addAction(NotificationCompat.Action(android.R.drawable.ic_media_previous, "上一曲", createMediaPendingIntent("prev")))
			.addAction(playPauseAction)
			.addAction(NotificationCompat.Action(android.R.drawable.ic_media_next, "下一曲", createMediaPendingIntent("next")))
			.addAction(NotificationCompat.Action(android.R.drawable.ic_menu_close_clear_cancel, "关闭", createMediaPendingIntent("close")))
			.setPriority(NotificationCompat.PRIORITY_LOW)
			.setProgress(100, percent, false)
			.build()
	}

	/**
	 * Intent equality ignores extras, so sharing one request code would make FLAG_UPDATE_CURRENT
	 * overwrite the extra and give every button the last action; the hash of the action gives each
	 * button its own PendingIntent.
	 */
	private fun createMediaPendingIntent(action: String): PendingIntent {
		val intent = Intent(context, MainActivity::class.java).apply {
			putExtra("media_action", action)
		}
		return PendingIntent.getActivity(
			context,
			action.hashCode(),
			intent,
			PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
		)
	}

	/**
	 * Album art is added only when a cover exists, and duration only when it is positive.
	 */
	private fun updateMediaSession(title: String, artist: String, cover: Bitmap?) {
		val metadataBuilder = MediaMetadataCompat.Builder()
			.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
			.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
			.also { if (cover != null) it.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, cover) }
			.also { if (currentDuration > 0) it.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, currentDuration) }

		mediaSession.setMetadata(metadataBuilder.build())
	}

	/**
	 * An empty URL returns null without a request. Any failure or non-success result also yields
	 * null, and failures are logged. Software bitmaps are requested because hardware bitmaps
	 * cannot be drawn onto the canvas in toBitmap.
	 */
	private suspend fun loadCover(url: String): Bitmap? {
		if (url.isEmpty()) return null
		return try {
			val imageLoader = ImageLoader.Builder(context)
				.crossfade(true)
				.build()
			val request = ImageRequest.Builder(context)
				.data(url)
				.size(256, 256)
				.allowHardware(false)
				.build()
			val result = withContext(Dispatchers.IO) {
				imageLoader.execute(request)
			}
			(result as? coil.request.SuccessResult)?.drawable?.let {
				toBitmap(it)
			}
		} catch (e: Exception) {
			Log.e("PlaybackNotification", "封面加载失败: ${e.message} url=$url")
			null
		}
	}

	/**
	 * Draws the drawable into an ARGB_8888 bitmap of its intrinsic size; a drawable without one
	 * reports -1, createBitmap throws, and null is returned.
	 */
	private fun toBitmap(drawable: android.graphics.drawable.Drawable): Bitmap? {
		return try {
			val bitmap = Bitmap.createBitmap(
				drawable.intrinsicWidth,
				drawable.intrinsicHeight,
				Bitmap.Config.ARGB_8888
			)
			val canvas = Canvas(bitmap)
			drawable.setBounds(0, 0, canvas.width, canvas.height)
			drawable.draw(canvas)
			bitmap
		} catch (e: Exception) {
			null
		}
	}
}
