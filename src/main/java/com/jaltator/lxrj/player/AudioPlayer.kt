/*
 * AudioPlayer drives one shared MediaPlayer and publishes its state through StateFlows for
 * observers. init sets up the application context, the AudioManager, CacheManager and
 * PlaybackNotification, and starts a thread that polls the playback position. play then chooses a
 * source in a fixed order: a bundled asset, a decrypted cache file, or the network URL with a
 * background download into the cache. Each play call bumps a token, so a prepared callback left
 * over from an earlier call does nothing. Audio focus is requested before playback starts and
 * abandoned when playback pauses through pauseInternal.
 */
package com.jaltator.lxrj.player

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import com.jaltator.lxrj.data.CacheManager
import java.io.File
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 音频播放器单例
 * 自动缓存音频文件，下次播放免重复下载
 */
object AudioPlayer {

    /**
     * The SupervisorJob keeps one failed download coroutine from cancelling the scope, so later
     * downloads can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private val lock = ReentrantLock()
    /**
     * The same instance is reused for every track; play resets it instead of creating a new
     * player.
     */
    private val mp = MediaPlayer()

    private var appContext: Context? = null

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying

    /** 正在准备（加载/下载/解密） */
    private var currentPlayToken = 0
    private val _isPreparing = MutableStateFlow(false)
    val isPreparing: StateFlow<Boolean> = _isPreparing

    private val _position = MutableStateFlow(0)
    val position: StateFlow<Int> = _position

    private val _duration = MutableStateFlow(0)
    val duration: StateFlow<Int> = _duration

    /** 下载进度 0.0~1.0，null=无下载 */
    private val _downloadProgress = MutableStateFlow<Float?>(null)
    val downloadProgress: StateFlow<Float?> = _downloadProgress

    /** 是否正在后台下载缓存 */
    private val _isDownloading = MutableStateFlow(false)
    val isDownloading: StateFlow<Boolean> = _isDownloading

    /** 当前歌曲是否有缓存 */
    private val _isCached = MutableStateFlow(false)
    val isCached: StateFlow<Boolean> = _isCached

    /**
     * The download coroutine compares against currentUrl, so it only updates the cache and
     * download flags for the track that is still current.
     */
    var currentId = -1
    var currentUrl = ""
    var currentTitle = ""
    var currentArtist = ""
    var currentCover = ""

    /** 播放自然结束后的回调 */
    var onEnded: (() -> Unit)? = null

    private var audioManager: android.media.AudioManager? = null

    /**
     * Permanent loss pauses and gives up focus. Transient loss only pauses and keeps the focus
     * request. Regaining focus does not resume playback; the user must call toggle.
     */
    private val focusListener = android.media.AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            android.media.AudioManager.AUDIOFOCUS_LOSS -> pauseInternal()
            android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                try { if (mp.isPlaying) mp.pause() } catch (_: Exception) {}
                _isPlaying.value = false
            }
            android.media.AudioManager.AUDIOFOCUS_GAIN -> { /* 不自动恢复 */ }
        }
    }

    fun init(context: Context) {
        // Setup inside this check and the progress thread run only on the first call. The player
        // listeners below are set up on every call.
        val firstCall = audioManager == null
        if (firstCall) {
            appContext = context.applicationContext
            // asset_voice 目录仅在版本变更时清理
            try {
                // On a first install the stored value defaults to 0, which differs from the real
                // versionCode, so the directory is cleared and the version is recorded. For
                // example, a stored 3 and a current 4 delete the directory and store 4. Any error
                // here is swallowed so that init still finishes.
                val pref = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
                val installed = pref.getInt("asset_voice_version", 0)
                val current = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
                if (installed != current) {
                    val dir = File(context.filesDir, "asset_voice")
                    dir.deleteRecursively()
                    pref.edit().putInt("asset_voice_version", current).apply()
                }
            } catch (_: Exception) {}
            audioManager = context.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
            CacheManager.init(context)
            PlaybackNotification.init(context)
        }
        // On a natural end, isPlaying drops to false and the position returns to 0, but audio
        // focus is not abandoned. onEnded is read at the moment playback ends, so it can be
        // reassigned at any time.
        mp.setOnCompletionListener {
            _isPlaying.value = false
            _position.value = 0
            PlaybackNotification.hide()
            // 自然结束回调
            onEnded?.invoke()
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener and onEnded does not fire.
        mp.setOnErrorListener { _, _, _ ->
            _isPreparing.value = false
            _isPlaying.value = false
            true
        }
        if (!firstCall) return
        // The thread reads the player only while it is playing, so the position stays where it was
        // during a pause. Exceptions from an unready player are ignored and the loop retries after
        // 500 ms.
        val progressThread = Thread {
            while (!Thread.currentThread().isInterrupted) {
                try {
                    if (mp.isPlaying) {
                        _position.value = mp.currentPosition
                        _duration.value = mp.duration
                        PlaybackNotification.updateProgress(mp.currentPosition, mp.duration)
                    }
                } catch (_: Exception) {}
                Thread.sleep(500)
            }
        }
        progressThread.isDaemon = true
        progressThread.start()
    }

    /** 暂停并释放音频焦点 */
    private fun pauseInternal() {
        try { if (mp.isPlaying) mp.pause() } catch (_: Exception) {}
        _isPlaying.value = false
        try { audioManager?.abandonAudioFocus(focusListener) } catch (_: Exception) {}
    }

    private fun requestFocus() {
        try {
            audioManager?.requestAudioFocus(focusListener, android.media.AudioManager.STREAM_MUSIC,
                android.media.AudioManager.AUDIOFOCUS_GAIN)
        } catch (_: Exception) {}
    }

    /**
     * 后台下载音频到缓存
     */
    private fun startBackgroundDownload(url: String) {
        // Both flags are set before launching, so observers see the download start right away
        // rather than once the coroutine runs.
        _isDownloading.value = true
        _downloadProgress.value = 0f
        scope.launch {
            try {
                val ok = CacheManager.downloadAndCache(url) { progress ->
                    _downloadProgress.value = progress
                }
                if (ok) {
                    // The cached flag only turns true on a successful download, and only for the
                    // track still playing. The finally block clears its progress to null either way.
                    if (url == currentUrl) _isCached.value = true
                    Log.d("AudioPlayer", "缓存下载成功: $url")
                } else {
                    Log.w("AudioPlayer", "缓存下载失败: $url")
                }
            } catch (e: Exception) {
                Log.e("AudioPlayer", "缓存下载异常: ${e.message}")
            } finally {
                // This check stops a download from an earlier track from clearing the download
                // state of a newer track that started its own download.
                if (url == currentUrl) {
                    _isDownloading.value = false
                    _downloadProgress.value = null
                }
            }
        }
    }

    fun play(url: String, currentId: Int, title: String = "", artist: String = "", cover: String = "", assetRel: String = "") {
        currentUrl = url
        this.currentId = currentId
        // The token captured here is compared in every prepared listener below, so only the latest
        // play call starts playback.
        val token = ++currentPlayToken
        currentTitle = title
        currentArtist = artist
        currentCover = cover

        // 检查缓存
        val cached = CacheManager.hasCache(url)
        // Stale download state from the previous track is cleared. A new download flag is set
        // again only on the network branch.
        _isCached.value = cached
        _downloadProgress.value = null
        _isDownloading.value = false
        Log.d("AudioPlayer", "播放 url=$url assetRel=$assetRel 缓存命中=$cached")

        try {
            _isPreparing.value = true
            _isPlaying.value = false
            _position.value = 0
            _duration.value = 0
            requestFocus()

            // reset returns the player to the idle state, which setDataSource requires whatever
            // state the previous track left it in.
            mp.reset()

            // 有本地 asset 优先用本地 asset（省流量 + 原始未加密）
            if (assetRel.isNotEmpty()) try {
                // Assets are packed inside the APK, so they are opened through a file descriptor
                // with an offset and a length. Any failure here, including a null context, falls
                // through to the cache or network path.
                val afd = appContext!!.assets.openFd("voice/$assetRel")
                mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
                afd.close()
                mp.prepareAsync()
                mp.setOnPreparedListener { if (token != currentPlayToken) return@setOnPreparedListener
                    _isPreparing.value = false; locked { mp.start() }; _isPlaying.value = true; _duration.value = mp.duration
                    PlaybackNotification.show(currentTitle, currentArtist, currentCover, true) }
                return
            } catch (e: Exception) { /* 回退 */ }

            if (cached) {
                // === 有缓存：解密后播放 ===
                val tmpFile = CacheManager.decryptToTemp(url)
                if (tmpFile != null) {
                    mp.setDataSource(tmpFile.absolutePath)
                    mp.prepareAsync()
                    mp.setOnPreparedListener { if (token != currentPlayToken) return@setOnPreparedListener
                        _isPreparing.value = false; locked { mp.start() }; _isPlaying.value = true; _duration.value = mp.duration
                        PlaybackNotification.show(currentTitle, currentArtist, currentCover, true) }
                } else {
                    // 解密失败，回退网络播放
                    locked { mp.setDataSource(url) }
                    mp.prepareAsync()
                    mp.setOnPreparedListener { if (token != currentPlayToken) return@setOnPreparedListener
                        _isPreparing.value = false; locked { mp.start() }; _isPlaying.value = true; _duration.value = mp.duration
                        PlaybackNotification.show(currentTitle, currentArtist, currentCover, true) }
                }
            } else {
                // === 无缓存：网络播放 + 后台下载 ===
                locked { mp.setDataSource(url) }
                mp.prepareAsync()
                mp.setOnPreparedListener { if (token != currentPlayToken) return@setOnPreparedListener
                    _isPreparing.value = false; locked { mp.start() }; _isPlaying.value = true; _duration.value = mp.duration
                        PlaybackNotification.show(currentTitle, currentArtist, currentCover, true) }
                // Streaming and caching fetch the same URL separately. The cached flag turns true
                // later, once the download succeeds.
                startBackgroundDownload(url)
            }
        } catch (e: Exception) { _isPreparing.value = false; e.printStackTrace() }
    }

    fun seekTo(ms: Int) {
        // The position is published at once instead of waiting up to 500 ms for the polling
        // thread.
        try { mp.seekTo(ms); _position.value = ms } catch (_: Exception) {}
    }

    fun toggle() {
        // Taps during preparation are ignored; the prepared listener starts playback itself.
        if (_isPreparing.value) return
        if (mp.isPlaying) {
            pauseInternal()
            PlaybackNotification.updatePlayState(false)
        } else {
            // Focus is requested again because pauseInternal gave it up.
            requestFocus()
            mp.start(); _isPlaying.value = true
            PlaybackNotification.updatePlayState(true)
        }
    }

    /**
     * try/finally releases the lock even when the block throws. Only the blocks wrapped with this
     * helper are serialized; other player calls and the polling thread do not take the lock.
     */
    private inline fun <T> locked(block: () -> T): T {
        lock.lock()
        return try { block() } finally { lock.unlock() }
    }
}
