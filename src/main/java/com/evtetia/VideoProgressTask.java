package com.evtetia;

/**
 * Follows the playback while the video plays, keeping the position that play() resumes from. It
 * ends when playback stops, at the end or on a pause.
 */
class VideoProgressTask implements Runnable {

    final VideoAdController controller;

    VideoProgressTask(VideoAdController controller, int duration) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            while (controller.videoView.isPlaying()) {
                controller.resumePosition = controller.videoView.getCurrentPosition();
                Thread.sleep(250);
            }
        } catch (InterruptedException ef) {

        }
    }
}
