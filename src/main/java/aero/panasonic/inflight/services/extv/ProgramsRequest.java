/*
 * Fetches programs grouped by channel and delivers them as ChannelPrograms entries to a program
 * listener. The response JSON may hold both a data object and an error array. Data is parsed
 * first, then each error becomes its own entry, so results and failures arrive together in one
 * list. Each channel in the data carries its own fields plus a nested programs array, which
 * parsePrograms turns into Program objects. Nested helpers catch their own exceptions and return
 * partial lists, while a failing channel field ends the channel loop.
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

class ProgramsRequest extends RequestBase {
    private static final String TAG = ProgramsRequest.class.getSimpleName();
    private ProgramGuideV1.ProgramListener programListener;
    /**
     * Holds both parsed channels and error entries. It is appended to and not cleared here, and
     * post() hands this same list to the listener.
     */
    private List<ChannelPrograms> channelPrograms;

    public ProgramsRequest(final EPGController epgController, final ProgramGuideV1.ProgramListener listener) {
        super(epgController, RequestType.REQUEST_EPG_GET_PROGRAMS, listener);
        programListener = listener;
        channelPrograms = new ArrayList<ChannelPrograms>();
    }

    @Override
    protected void onEPGDataReceived(Bundle bundle) {
        String response;
        // With the key missing or a null string under it, nothing is parsed or posted.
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
            JSONObject jObj = new JSONObject(jsonString);
            // Data is read before errors, so in a reply carrying both, the channel entries come
            // ahead of the error entries in the list.
            if (jObj.has("data")) {
                JSONObject jData = jObj.getJSONObject("data");
                parseChannels(jData);
            }

            if (jObj.has("error")) {
                // Unlike the categories and channels requests, "error" is read as an array here. A
                // value of another type throws, and the catch then skips post() even though any
                // data entries were already added.
                JSONArray jErrorArray = jObj.getJSONArray("error");
                if (jErrorArray != null && jErrorArray.length() > 0) {
                    parseErrors(jErrorArray);
                }
            }
            // Reached also when the error array is empty, in which case it adds nothing but the
            // list is still posted.
            post();
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + jsonString);
        }
    }

    /**
     * Turns each error element into a ChannelPrograms whose channel has only a media URI and whose
     * program list holds a single Program carrying the error mapped from the code. Example: an
     * element with code 5 and media URI "ch1" gives one entry with channel URI "ch1" and one
     * Program whose error is getErrorByCode(5).
     */
    private void parseErrors(JSONArray errorJsonArray) {
        try {
            for (int i = 0; i < errorJsonArray.length(); i++) {
                JSONObject channelJson = errorJsonArray.getJSONObject(i);
                // The code key is required. An element without it throws, which ends the loop and
                // keeps the error entries made before it.
                int errorId = channelJson.getInt("code");
                // An element without a media URI yields a channel with an empty URI.
                String uri = "";
                if (channelJson.has(MEDIA_URI)) {
                    uri = channelJson.getString(MEDIA_URI);
                }

                Channel channel = new Channel();
                channel.setMediaUri(uri);

                List<Program> programs = new ArrayList<Program>();
                Program program = new Program();
                program.setError(getErrorByCode(errorId));
                programs.add(program);
                ChannelPrograms errorPrograms = new ChannelPrograms();
                errorPrograms.setChannel(channel);
                errorPrograms.setPrograms(programs);
                channelPrograms.add(errorPrograms);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + errorJsonArray.toString());
        }
    }

    /** Parse the channels along with its programs. */
    private void parseChannels(JSONObject jObjJData) {
        if (jObjJData != null && jObjJData.has(CHANNELS)) {
            try {
                JSONArray channelsArray = jObjJData.getJSONArray(CHANNELS);
                if (channelsArray != null && channelsArray.length() > 0) {
                    for (int i = 0; i < channelsArray.length(); i++) {
                        JSONObject channelJson = channelsArray.getJSONObject(i);
                        if (channelJson != null) {
                            Channel channel = new Channel();
                            List<Program> programs = new ArrayList<Program>();
                            // This local has the same name as the field, which is why the add
                            // below goes through this.
                            ChannelPrograms channelPrograms = new ChannelPrograms();

                            if (channelJson.has(LANG)) {
                                String language = channelJson.getString(LANG);
                                channel.setLanguage(language);
                            }

                            if (channelJson.has(MEDIA_URI)) {
                                String uri = channelJson.getString(MEDIA_URI);
                                channel.setMediaUri(uri);
                            }

                            // Status is upper-cased before the enum lookup, so a lower- or
                            // mixed-case value still matches a constant name. Status.valueOf
                            // throws IllegalArgumentException when no constant matches, which the
                            // handler below takes as a failing entry.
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
                                JSONObject jObjAudio = channelJson.getJSONObject(
                                        CHANNEL_OVERHEAD_AUDIO_STREAM);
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

                            // Programs come from the channel's own nested array; a channel without
                            // that key gets an empty program list, not null.
                            if (channelJson.has(PROGRAMS)) {
                                JSONArray programsJson = channelJson.getJSONArray(PROGRAMS);
                                List<Program> programList = parsePrograms(programsJson);
                                programs.addAll(programList);
                            }
                            channelPrograms.setChannel(channel);
                            channelPrograms.setPrograms(programs);

                            // Reached only if every field read above succeeded. A throw skips this
                            // channel and all later ones, while earlier ones stay.
                            this.channelPrograms.add(channelPrograms);
                        }
                    }
                }

            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(TAG, "parsing json error, which is not with a legal json object format");
                Log.e(TAG, "json string: " + jObjJData.toString());
            }
        }
    }

    /**
     * Builds one Program per element from whichever keys are present; the channel's media URI and
     * call sign are copied onto the program itself.
     */
    private List<Program> parsePrograms(JSONArray programsArray) {
        List<Program> programList = new ArrayList<Program>();
        if (programsArray == null) {
            return programList;
        }

        try {
            for (int i = 0; i < programsArray.length(); i++) {
                // An element that is not a JSON object throws here and ends the loop.
                JSONObject programJson = programsArray.getJSONObject(i);
                Program program = new Program();

                if (programJson != null) {
                    if (programJson.has(LANG)) {
                        String language = programJson.getString(LANG);
                        program.setLanguage(language);
                    }

                    if (programJson.has(MEDIA_URI)) {
                        String mediaUri = programJson.getString(MEDIA_URI);
                        program.setChannelMediaUri(mediaUri);
                    }

                    if (programJson.has(CALL_SIGN)) {
                        String callSign = programJson.getString(CALL_SIGN);
                        program.setChannelCallSign(callSign);
                    }

                    if (programJson.has(DESCRIPTION) || programJson.has(DESCRIPTION)) {
                        if (programJson.has(DESCRIPTION)) {
                            String description = programJson.getString(DESCRIPTION);
                            program.setDescription(description);
                        }
                    }

                    if (programJson.has(DURATION)) {
                        // The duration must be readable as an int; otherwise the JSON exception
                        // ends the loop.
                        int duration = programJson.getInt(DURATION);
                        program.setDuration(duration);
                    }

                    if (programJson.has(SUBCATEGORY)) {
                        String subCategory = programJson.getString(SUBCATEGORY);
                        program.setSubcategory(new Category(subCategory));
                    }

                    if (programJson.has(TITLE)) {
                        String title = programJson.getString(TITLE);
                        program.setTitle(title);
                    }

                    if (programJson.has(CATEGORY)) {
                        String category = programJson.getString(CATEGORY);
                        program.setCategory(new Category(category));
                    }

                    if (programJson.has(AIRING_TIME)) {
                        String airingTimeStr = programJson.getString(AIRING_TIME);
                        // The airing time string is converted by getDateFromISO, and any exception
                        // it throws is caught below like a JSON error.
                        program.setAiringTime(getDateFromISO(airingTimeStr));
                    }
                    // Added only once all of its fields were read.
                    programList.add(program);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parsing json error, which is not with a legal json object format");
            Log.e(TAG, "json string: " + programsArray.toString());
        }

        return programList;
    }

    /**
     * Uses the same defaults for an absent key: type DEFAULT, size 0 by 0 and an empty URL.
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
                        // The type text is upper-cased by root-locale rules before the lookup, so
                        // any casing of a constant's name matches. An unknown name throws and ends
                        // the loop.
                        type = Images.Type.valueOf(jsonImages.getString(TYPE).toUpperCase(Locale.ROOT));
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

    /**
     * When both soundtrack keys exist the title, read second, wins; with neither key the name is
     * empty. The second constructor argument is always empty.
     */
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
                    if (jsonSound.has(SOUNDTRACK_TITLE)) {
                        name = jsonSound.getString(SOUNDTRACK_TITLE);
                    }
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
     * A missing address or port gives an empty string for that part. A null object or a read
     * failure gives both parts empty, so the result is never null.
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
                programListener.onProgramsReceived(channelPrograms);
            }
        });
    }

    @Override
    public void post(Runnable runnable) {
        super.post(runnable);

    }

    @Override
    protected void onStop() {
        // Drops only the listener; the collected list is kept.
        programListener = null;
    }
}
