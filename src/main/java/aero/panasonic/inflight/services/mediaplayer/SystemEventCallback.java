package aero.panasonic.inflight.services.mediaplayer;

import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.BUFFERING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.INIT;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.LOCKED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PAUSED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PLAYING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.READY;

import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

import java.util.List;

/**
 * Receives system events and updates the controller flags paActive, decompressionActive and
 * pausedByNetwork. Each path resumes only when the other lock flags are clear.
 */
class SystemEventCallback extends ISystemEventCallback.Stub{
    
    final MediaPlayerController2 controller;
    
     SystemEventCallback(MediaPlayerController2 controller) {
         this.controller = controller;
    }  
    
    @Override
    public void onSubscribeDone() throws RemoteException {
    }
    
    @Override
    public void onUnsubscribeDone() throws RemoteException {
        Log.v(MediaPlayerController2.TAG, "Unsubscribe Done");
        
        // Restore the previous state only if we are currently locked
        if (!controller.subscriptionConfig.handleSystemEvents && controller.stateMachine.getCurrentState() == LOCKED ) {
            if (controller.stateMachine != null) {
                controller.stateMachine.restorePreviousState();
            }
        }
    }
    
    @Override
    public void onPaStatusChanged(int state) throws RemoteException {
    }
    
    @Override
    public void onDecompressionStatusChanged(boolean state) throws RemoteException {
    }
    
    @Override
    public void onSystemEvent(List<EventDetail> eventDetailList) throws RemoteException {
        // eventDetailList must not be null, since size() is called before any check.
        Log.v(MediaPlayerController2.TAG, "EventDetail list size: "+eventDetailList.size());
        
        // Without a state machine no event can be handled, so the whole batch is dropped.
        if(controller.stateMachine == null) {
            return;
        }
        
        // Events are handled in list order, so a start and a stop in one batch are applied one
        // after the other.
        for(EventDetail eventItem : eventDetailList) {
            
            Log.v(MediaPlayerController2.TAG, "Callback received with eventID: "+eventItem.myEventId);
            /*
             * Handle Decompression System Event
             */
            if (eventItem.myEventId == SystemV1Events.DECOMPRESSION) {
                // The cast relies on the event id matching the detail subclass; a mismatch throws
                // ClassCastException.
                FlightDataDecompressionEventDetail decompressionEventDetail = (FlightDataDecompressionEventDetail) eventItem;
                Log.i(MediaPlayerController2.TAG, "System event decompression received");
                // Check the decompression Event Detail state
                if (decompressionEventDetail.getState()) {
                    /*
                     * decompression started, so pause the play back
                     */
                    Log.d(MediaPlayerController2.TAG,
                            "decompression is ON. Pause the mediaPlayer and set the state to LOCKED");
                    // Set before locking, so a PA-off event arriving meanwhile sees decompression
                    // still active and does not resume.
                    controller.decompressionActive = true;
    
                    // lock the state
                    if (controller.stateMachine != null) {
                        controller.stateMachine.lockState();
                    }
    
                    if (controller.mediaPlayer != null) {
                        controller.mediaPlayer.pause();
                    }
                    controller.onPlaybackPaused();
    
                } else if (!decompressionEventDetail.getState()) {
                    /* decompression stopped, so resume the play back */
                    Log.d(MediaPlayerController2.TAG, "decompression is OFF. set the state to Previous state");
                    /* Check the player had left its initial state before decompression */
                    if (controller.stateMachine.getPreviousState() != INIT
                            && controller.decompressionActive) {
                        // Reached only if the player had left the initial state 4001 and
                        // decompression had been flagged as started.
                        controller.decompressionActive = false;
                        // A PA or the lost network still holds the lock: the end of the last one
                        // restores the previous state.
                        if (controller.paActive || controller.pausedByNetwork) {
                            controller.onPlaybackPaused();
                            continue;
                        }
    
                        // set back the state to previous state
                        if (controller.stateMachine != null) {
                            controller.stateMachine.restorePreviousState();
    
                            // Only the restored states 4008 and 4007 resume. If the media was
                            // unloaded during the lock, the player is reset and the media reloaded
                            // instead.
                            if (controller.stateMachine.getCurrentState() == BUFFERING
                                    || controller.stateMachine.getCurrentState() == PLAYING) {
                                if (controller.isMediaLoaded()) {
                                    if (controller.mediaPlayer != null) {
                                        controller.mediaPlayer.resume();
                                    }
                                } else {
                                    MediaPlayerController2.resetPlayerState(controller);
                                    controller.reloadMedia();
                                }
                            }
                        }
                    }
                }
            } else if (eventItem.myEventId == SystemV1Events.PA) {
                Log.i(MediaPlayerController2.TAG, "System event PA received");
                FlightDataPAEventDetail paEvent = (FlightDataPAEventDetail) eventItem;
    
                // Check the PA Event Detail state
                if (paEvent.getState() == 1) {
    
                    /* PA started, so pause the mediaPlayer */
                    controller.paActive = true;
                    // A PA start mirrors a decompression start: set the flag, lock, pause, then
                    // notify.
                    Log.d(MediaPlayerController2.TAG, "PA is ON. Pause the mediaPlayer and set the state to LOCKED");
                    // lockState the state
                    if (controller.stateMachine != null) {
                        controller.stateMachine.lockState();
                    }
                    if (controller.mediaPlayer != null) {
                        controller.mediaPlayer.pause();
                    }
                    controller.onPlaybackPaused();
                } else if (paEvent.getState() == 0) {
                    /* PA stopped, so resume mediaPlayer */
                    Log.v(MediaPlayerController2.TAG, "mIsDecompression "+controller.decompressionActive+" mIsPA "+controller.paActive);
                    // A PA end that arrives while the previous state is still the initial 4001
                    // changes nothing, and paActive stays set.
                    if (controller.stateMachine.getPreviousState() != INIT ) {
                        // Nothing changes here when no PA start was recorded.
                        if(controller.paActive)
                        {
                            Log.d(MediaPlayerController2.TAG,
                                    "PA is OFF. set the state to Previous state: "
                                            + controller.stateMachine.getCurrentState());
                            // Resume the playback after we know that the PA has completed
                            controller.paActive = false;
                            // A decompression or the lost network still holds the lock: the end of
                            // the last one restores the previous state.
                            if (controller.decompressionActive || controller.pausedByNetwork) {
                                controller.onPlaybackPaused();
                                continue;
                            }
        
                            // set back the state to previous state
                            controller.stateMachine.restorePreviousState();
        
                            if (controller.isResumeNeeded(controller)) {
                                Log.v(MediaPlayerController2.TAG, "Resume is needed");
        
                                if (controller.isMediaLoaded()) {
                                    controller.mediaPlayer.resume();
                                } else {
                                    MediaPlayerController2.resetPlayerState(controller);
                                    // Media is not loaded, so reload it
                                    controller.reloadMedia();
                                }
                            } else {
                                // Keep the player paused while it is paused by the OS
                                if (controller.pauseByOsState.isPausedByOS() == true) {
                                    // With no resume needed and the OS still holding the pause,
                                    // the paused state 4010 is reported so the player stays paused
                                    // after the lock is lifted.
                                    controller.onMPStateUpdate(PAUSED);
                                }
                            }
                            
                            // If the restored state is 4005 and playback never started, it is
                            // started now. play() is posted, so it runs after startPlayback
                            // returns; with no handler, play() is not called.
                            if (controller.stateMachine.getCurrentState() == READY && !controller.playbackStarted) {
                                 // Start playback, then call play() on the handler.
                                 Log.v(MediaPlayerController2.TAG, "Starting playback after PA.");
                                 MediaPlayerController2.startPlayback(controller);         
                                 if (controller.handler != null) {
                                     controller.handler.post(new PlayAfterPaRunnable(this));
                                 }
                             }
                        }
                    }
                }
            } else if (eventItem.myEventId == SystemV1Events.LOCAL_NETWORK_AVAILABILITY) {
                Log.i(MediaPlayerController2.TAG,
                        "System event LOCAL_NETWORK_AVAILABILITY received");
                NetworkConnectivityEventDetail networkEventDetail = (NetworkConnectivityEventDetail) eventItem;
                
                // When network changes are ignored, connectivity events neither lock nor resume
                // the player.
                if (controller.networkIgnored) {
                    continue;
                }
    
                // Check the network state
                if (!networkEventDetail.getState()) {
                    // Network Disconnected, Pause the playback
                    controller.stateMachine.lockState();
                    controller.mediaPlayer.pause();
                    // Records that this path did the pause, so only a later reconnect restores and
                    // resumes.
                    controller.pausedByNetwork = true;
                    controller.onPlaybackPaused();
                } else if (networkEventDetail.getState() && controller.pausedByNetwork) {
                    // Network Connected, so restore previous state
                    Log.d(MediaPlayerController2.TAG, "Network is Available. set the state to Previous state");
    
                    // A reconnect restores only when the network itself caused the pause and no PA
                    // or decompression lock is active; else the end of that lock restores.
                    controller.pausedByNetwork = false;
                    if (controller.paActive || controller.decompressionActive) {
                        continue;
                    }
                    controller.stateMachine.restorePreviousState();
    
                    if (controller.isResumeNeeded(controller)) {
                        if (controller.isMediaLoaded()) {
                            controller.mediaPlayer.resume();
                        } else {
                            MediaPlayerController2.resetPlayerState(controller);
                            // Media is not loaded, so reload it
                            controller.reloadMedia();
                        }
                    } else {
                        // Keep the player paused while it is paused by the OS
                        if (controller.pauseByOsState.isPausedByOS() == true) {
                            controller.onMPStateUpdate(PAUSED);
                        }
                    }
                }
                
            }
    
        } // for(EventDetail eventItem : eventDetailList) loop
    }
}
