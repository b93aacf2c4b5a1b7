/*
 * Fetches the channel list for a program-guide request and delivers it to a channel listener. The
 * Bundle's "data_response" JSON is read as either an error object, whose "code" goes to
 * handleError, or a data object whose channels array is turned into Channel entries. Each entry is
 * filled only from the keys present. Nested helpers build the overhead audio address, soundtracks
 * and images; they catch their own errors and return what they got, so a bad nested entry does not
 * drop its channel. Parsed channels accumulate in one list that post() hands to the listener via
 * the base class's post(Runnable).
 */
package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChannelsRequest extends RequestBase {
    private static final String TAG = ChannelsRequest.class.getSimpleName();
    private ProgramGuideV1.ChannelListener channelListener;
    /**
     * Filled only by parseChannels; entries from every response this request parses are appended,
     * not replaced.
     */
    private List<Channel> channels;

    public ChannelsRequest(final EPGController epgController, final ProgramGuideV1.ChannelListener listener) {
        super(epgController, RequestType.REQUEST_EPG_GET_CHANNELS, listener);
        channelListener = listener;
        channels = new ArrayList<Channel>();
    }

    @Override
    protected void onEPGDataReceived(Bundle bundle) {
        String response;
        // With the key missing or a null string under it, nothing is parsed and nothing is posted.
        if (bundle.containsKey("data_response")) {
            response = bundle.getString("data_response");
            if (response != null) {
                parsingJson(response);
            }
        }
    }

    @Override
    protected void parsingJson(String jsonString) {
        try {
            JSONObject jobj = new JSONObject(jsonString);
            if (jobj.has("error")) {
                JSONObject jobjErrorObj = jobj.getJSONObject("error");
                if (jobjErrorObj != null && jobjErrorObj.has("code")) {
                    int errorCode = jobjErrorObj.getInt("code");
                    handleError(errorCode);
                }
            } else if (jobj.has("data")) {
                JSONObject dataObj = jobj.getJSONObject("data");
                parseChannels(dataObj);
            }
            // Reached on both the error and the data paths, so an error response still notifies
            // the listener with the current, possibly empty, list. A string that is not a JSON
            // object throws earlier and skips this call.
            post();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + jsonString);
        }
    }

    /** Parse the channels. */
    private void parseChannels(final JSONObject jObjData) {
        // A data object without the channels key adds nothing, but the caller still posts
        // afterwards.
        if (jObjData != null && jObjData.has(CHANNELS)) {
            try {
                JSONArray channelsArray = jObjData.getJSONArray(CHANNELS);
                if (channelsArray != null && channelsArray.length() > 0) {
                    for (int i = 0; i < channelsArray.length(); i++) {
                        JSONObject channelJson = channelsArray.getJSONObject(i);
                        if (channelJson != null) {
                            // Each field is set only when its key is present, so this method
                            // leaves absent fields untouched.
                            Channel channel = new Channel();

                            if (channelJson.has(LANG)) {
                                String language = channelJson.getString(LANG);
                                channel.setLanguage(language);
                            }

                            if (channelJson.has(MEDIA_URI)) {
                                String uri = channelJson.getString(MEDIA_URI);
                                channel.setMediaUri(uri);
                            }

                            // Status is upper-cased before the enum lookup, as for the programs, so a
                            // lower- or mixed-case value still matches a constant name. valueOf
                            // throws IllegalArgumentException otherwise, which the handler below
                            // takes as a failing entry.
                            if (channelJson.has(STATUS)) {
                                String status = channelJson.getString(STATUS).toUpperCase(Locale.ROOT);
                                channel.setStatus(EnumSet.of(Status.valueOf(status)));
                            }

                            if (channelJson.has(DESCRIPTION)) {
                                String description = channelJson.getString(DESCRIPTION);
                                channel.setDescription(description);
                            }

                            if (channelJson.has(CALL_SIGN)) {
                                String callSign = channelJson.getString(CALL_SIGN);
                                channel.setCallSign(callSign);
                            }

                            if (channelJson.has(TITLE)) {
                                String title = channelJson.getString(TITLE);
                                channel.setTitle(title);
                            }

                            if (channelJson.has(CHANNEL_OVERHEAD_AUDIO_STREAM)) {
                                // A value under this key that is not a JSON object throws
                                // JSONException, which ends the whole channel loop.
                                JSONObject jObjAudio = channelJson.getJSONObject(CHANNEL_OVERHEAD_AUDIO_STREAM);
                                RemoteAddress channelStream = parseAddress(jObjAudio);
                                channel.setChannelOverheadAudioStream(channelStream);
                            }

                            if (channelJson.has(SOUNDTRACKS)) {
                                JSONArray jArraySoundTrack = channelJson.getJSONArray(SOUNDTRACKS);
                                List<Soundtrack> soundtrackList = parseSoundtracks(jArraySoundTrack);
                                channel.setSoundtrack(soundtrackList);
                            }

                            if (channelJson.has(IMAGES)) {
                                JSONArray jArrayImage = channelJson.getJSONArray(IMAGES);
                                List<Images> imageList = parseImages(jArrayImage);
                                channel.setImages(imageList);
                            }
                            // Added only after every field read above succeeded. An exception on
                            // any field skips this channel and all that follow it, while channels
                            // already added remain.
                            channels.add(channel);
                        }
                    }
                }

            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "parsing json error, which is not with a legal json object format");
                Log.e(TAG, "json string: " + jObjData.toString());
            }
        }
    }

    /**
     * Builds one Images per array entry, using type DEFAULT, width and height 0 and an empty URL
     * for any missing key.
     */
    private static List<Images> parseImages(JSONArray imgArray) {
        List<Images> imgList = new ArrayList<Images>();
        if (imgArray == null) {
            return imgList;
        }

        try {
            for (int i = 0; i < imgArray.length(); i++) {
                Images.Type type = Images.Type.DEFAULT;
                int width = 0;
                int height = 0;
                String url = "";

                JSONObject jsonImages = imgArray.getJSONObject(i);
                if (jsonImages != null) {
                    if (jsonImages.has(TYPE)) {
                        // The type string is used as given, with no case change, so it must match
                        // a constant name exactly. A mismatch throws, the catch below ends the
                        // loop, and the images already built are returned.
                        type = Images.Type.valueOf(jsonImages.getString(TYPE));
                    }

                    if (jsonImages.has(WIDTH)) {
                        width = jsonImages.getInt(WIDTH);
                    }

                    if (jsonImages.has(HEIGHT)) {
                        height = jsonImages.getInt(HEIGHT);
                    }

                    if (jsonImages.has(URL)) {
                        url = jsonImages.getString(URL);
                    }
                    imgList.add(new Images(type, width, height, url));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + imgArray.toString());
        }

        return imgList;
    }

    private static List<Soundtrack> parseSoundtracks(JSONArray soundArray) {
        List<Soundtrack> soundtrackList = new ArrayList<Soundtrack>();
        if (soundArray == null) {
            return soundtrackList;
        }

        try {
            for (int i = 0; i < soundArray.length(); i++) {
                String name = "";

                JSONObject jsonSound = soundArray.getJSONObject(i);
                if (jsonSound != null) {
                    if (jsonSound.has(SOUNDTRACK_NAME)) {
                        name = jsonSound.getString(SOUNDTRACK_NAME);
                    }
                    // When both keys are present the title, read second, wins: name "A" with title
                    // "B" gives a soundtrack named "B". With neither key the name stays empty.
                    if (jsonSound.has(SOUNDTRACK_TITLE)) {
                        name = jsonSound.getString(SOUNDTRACK_TITLE);
                    }
                    // The second constructor argument is always an empty string here.
                    soundtrackList.add(new Soundtrack(name, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + soundArray.toString());
        }

        return soundtrackList;
    }

    /**
     * Reads address and port as strings, each left empty when its key is missing. A null object or
     * a read failure yields a RemoteAddress with both parts empty, so callers never get null.
     */
    private static RemoteAddress parseAddress(final JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                String address = "";
                String port = "";

                if (jsonObject.has(ADDRESS)) {
                    address = jsonObject.getString(ADDRESS);
                }

                if (jsonObject.has(PORT)) {
                    port = jsonObject.getString(PORT);
                }

                return new RemoteAddress(address, port);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, "parsing json error, which is not with a legal json object format");
                Log.e(TAG, "json string: " + jsonObject.toString());
            }
        }
        return new RemoteAddress("", "");
    }

    @Override
    protected void post() {
        post(new Runnable() {
            @Override
            public void run() {
                channelListener.onChannelsReceived(channels);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);

    }

    @Override
    protected void onStop() {
        // Clears only the listener reference; the collected channel list stays as it is.
        channelListener = null;
    }
}
