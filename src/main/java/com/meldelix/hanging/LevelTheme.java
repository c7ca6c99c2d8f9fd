package com.meldelix.hanging;

import android.graphics.Color;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A theme is a grouping of various background elements suitable for a level.
 */
public class LevelTheme extends ConfigEntry {

    /** Sky color top gradient. */
    private final int skyColorFrom;

    /** Sky color bottom gradient. */
    private final int skyColorTo;

    /** The filename of the ambient sound to play for this level theme. */
    private final String ambientSoundFile;

    /** The flag for playing the generic music as opposed to a theme-specific one. */
    private final boolean playGenericMusic;

    /** The xml source file for the background. */
    private final String backgroundXml;

    /** The base image for the scenery. */
    private final String sceneryImage;

    /** Base image position X */
    private final int sceneryPosX;

    /** Base image position Y */
    private final int sceneryPosY;

    /** Pit of doom base image */
    private final String pitOfDoomImage;

    /** Pit of doom image position X */
    private final int pitOfDoomPosX;

    /** Pit of doom image position Y */
    private final int pitOfDoomPosY;

    /** Character sprite sheet */
    private final String spriteImage;

    /** Character sprite sheet position X */
    private final int spritePosX;

    /** Character sprite sheet position Y */
    private final int spritePosY;

    /** Xml sript for animation clips */
    private final String animationsXml;

    /** Particle images */
    private final ArrayList<String> particleImages;

    /** Particle json scripts */
    private final ArrayList<String> particleJsons;

    /** Image clip names */
    private final ArrayList<String> animationImageNames;

    /** Image clip positions, x */
    private final ArrayList<Integer> animationImagePosX;

    /** Image clip positions, y */
    private final ArrayList<Integer> animationImagePosY;

    /** Time that the animation frames start each Image clip */
    private final ArrayList<Integer> animationImageMillisFirstFrame;

    /** Time that each animation frame is shown for Image clips */
    private final ArrayList<Integer> animationImageMillisPerFrame;

    /**
     * Builds the theme from a config JSON object, or from fixed defaults when data is null. A
     * numeric field holding non-numeric text throws NumberFormatException out of this constructor.
     */
    public LevelTheme(final String name, final String id, final JSONObject data) {
        super(name, id);

        // Colors are base-16 text, so a leading '#' or '0x' makes parsing throw. The fallback is
        // Color.WHITE written in decimal, "-1", and parsed as hex: -1 is 0xFFFFFFFF, so a missing
        // color still comes out white.
        if (data != null) {

            // Parse hex colors into color integers. If a value is missing, use white.
            skyColorFrom = parseColor(data.optString("sky_color_from", String.valueOf(Color.WHITE)));
            skyColorTo = parseColor(data.optString("sky_color_to", String.valueOf(Color.WHITE)));

            // optString with a null fallback yields null for absent keys, so this and every file
            // name below may be null.
            ambientSoundFile = data.optString("ambient_sound_file", null);

            // Reads the play_generic_music flag; any value starting with 'true' counts as set.
            final String playGeneric = data.optString("play_generic_music", "false");
            // optString turns a JSON boolean true into "true", so both the boolean and the string
            // forms set the flag.
            playGenericMusic = playGeneric.startsWith("true");

            backgroundXml = data.optString("background_xml", null);
            sceneryImage = data.optString("scenery_image", null);
            // Positions are decimal integers, given as strings or numbers. Absent scenery and
            // sprite positions default to 0.
            sceneryPosX = Integer.parseInt(data.optString("scenery_pos_x", String.valueOf(0)));
            sceneryPosY = Integer.parseInt(data.optString("scenery_pos_y", String.valueOf(0)));
            pitOfDoomImage = data.optString("pitofdoom_image", null);
            // Absent pit-of-doom coordinates default to (250, 555).
            pitOfDoomPosX = Integer.parseInt(data.optString("pitofdoom_pos_x", String.valueOf(250)));
            pitOfDoomPosY = Integer.parseInt(data.optString("pitofdoom_pos_y", String.valueOf(555)));
            spriteImage = data.optString("sprite_image", null);
            spritePosX = Integer.parseInt(data.optString("sprite_pos_x", String.valueOf(0)));
            spritePosY = Integer.parseInt(data.optString("sprite_pos_y", String.valueOf(0)));
            animationsXml = data.optString("animations_xml", null);

            particleImages = new ArrayList<String>();
            // Reads particle_image_1 to particle_image_3 in order and stops at the first missing
            // key. At most three images are kept, and any entry after a gap is ignored.
            for (int index = 1; index < 4; ++index) {
                String image = data.optString("particle_image_" + index, null);
                if (image == null) {
                    break;
                }

                particleImages.add(image);
            }

            particleJsons = new ArrayList<String>();
            // Same rule as the images: particle_json_1 to particle_json_3, stopping at the first
            // gap. The two lists are filled separately and may differ in length.
            for (int index = 1; index < 4; ++index) {
                String json = data.optString("particle_json_" + index, null);
                if (json == null) {
                    break;
                }

                particleJsons.add(json);
            }

            animationImageNames = new ArrayList<String>();
            animationImagePosX = new ArrayList<Integer>();
            animationImagePosY = new ArrayList<Integer>();
            animationImageMillisFirstFrame = new ArrayList<Integer>();
            animationImageMillisPerFrame = new ArrayList<Integer>();
            // Reads up to nine clips, animation_image_name_1 through _9, stopping at the first
            // missing name. Each found name adds one entry to all five lists, so they always share
            // length and index.
            for (int index = 1; index < 10; ++index) {
                final String name_index = "animation_image_name_" + index;
                final String imageName = data.optString(name_index, null);
                if (imageName == null) {
                    break;
                }

                animationImageNames.add(imageName);

                final String posx_index = "animation_image_pos_x_" + index;
                // For a clip whose name is present, missing position or timing values default to 0
                // and do not end the loop.
                animationImagePosX.add(Integer.parseInt(data.optString(posx_index, String.valueOf(0))));

                final String posy_index = "animation_image_pos_y_" + index;
                animationImagePosY.add(Integer.parseInt(data.optString(posy_index, String.valueOf(0))));

                String ms_firstFrame_Index = "animation_image_millis_first_frame_" + index;
                animationImageMillisFirstFrame.add(Integer.parseInt(data.optString(ms_firstFrame_Index, String.valueOf(0))));

                String ms_perFrame_Index = "animation_image_millis_per_frame_" + index;
                animationImageMillisPerFrame.add(Integer.parseInt(data.optString(ms_perFrame_Index, String.valueOf(0))));
            }

        } else {
            // With no data the sky runs from black to white. Scenery sits at (0, 250) and the pit
            // of doom at (0, 555), which differ from the JSON defaults for absent keys.
            this.skyColorFrom = Color.BLACK;
            this.skyColorTo = Color.WHITE;

            this.ambientSoundFile = null;
            this.playGenericMusic = false;
            this.backgroundXml = null;
            this.sceneryImage = null;
            this.sceneryPosX = 0;
            this.sceneryPosY = 250;
            this.pitOfDoomImage = null;
            this.pitOfDoomPosX = 0;
            this.pitOfDoomPosY = 555;
            this.spriteImage = null;
            this.spritePosX = 0;
            this.spritePosY = 0;
            this.animationsXml = null;
            // Lists are created empty, not left null, so the count getters return 0.
            this.particleImages = new ArrayList<String>();
            this.particleJsons = new ArrayList<>();
            this.animationImageNames = new ArrayList<String>();
            this.animationImagePosX = new ArrayList<Integer>();
            this.animationImagePosY = new ArrayList<Integer>();
            this.animationImageMillisFirstFrame = new ArrayList<Integer>();
            this.animationImageMillisPerFrame = new ArrayList<Integer>();

        }
    }

    /**
     * Parses base-16 color text; values of six digits or fewer are treated as opaque RGB.
     */
    private static int parseColor(final String hex) {
        final int color = (int) Long.parseLong(hex, 16);
        return (hex.length() <= 6) ? (color | 0xFF000000) : color;
    }

    /**
     * Returns the Color to use for the top of the sky.
     */
    public int getSkyColorFrom() {
        return skyColorFrom;
    }

    /**
     * Returns the color to use for the bottom of the sky.
     */
    public int getSkyColorTo() {
        return skyColorTo;
    }

    /**
     * Returns the filename of the ambient sound to loop for this level theme.
     */
    public String getAmbientSoundFile() {
        return ambientSoundFile;
    }

    /**
     * Returns the flag for playing the generic game music as opposed to level theme-specific music.
     */
    public boolean isPlayGenericMusic() {
        return playGenericMusic;
    }

    /**
     * Returns the source xml file for the background.
     */
    public String getBackgroundXml() {
        return backgroundXml;
    }

    /**
     * Returns the source base image for the scenery.
     */
    public String getSceneryImage() {
        return sceneryImage;
    }

    /**
     * Base image position X
     */
    public int getSceneryPosX() {
        return sceneryPosX;
    }

    /**
     * Base image position Y
     */
    public int getSceneryPosY() {
        return sceneryPosY;
    }

    /**
     * Get the pit of doom's base image
     */
    public String getPitOfDoomImage() {
        return pitOfDoomImage;
    }

    /**
     * Pit of doom image position X
     */
    public int getPitOfDoomPosX() {
        return pitOfDoomPosX;
    }

    /**
     * Pit of doom image position Y
     */
    public int getPitOfDoomPosY() {
        return pitOfDoomPosY;
    }

    /**
     * Returns the source sprite sheet image
     */
    public String getSpriteImage() {
        return spriteImage;
    }

    /**
     * Character sprite sheet position X
     */
    public int getSpritePosX() {
        return spritePosX;
    }

    /**
     * Character sprite sheet position Y
     */
    public int getSpritePosY() {
        return spritePosY;
    }

    /**
     * Xml sript for animation clips
     */
    public String getAnimationsXml() {
        return animationsXml;
    }

    /**
     * Particle image count
     */
    public int getParticleImageCount() {
        // Counts particle images only; the particle json list may hold a different number.
        return (particleImages != null)? particleImages.size() : 0;
    }

    /**
     * Particle images
     */
    public String getParticleImage(int index) {
        // Returns null for an index at or past the end of the list.
        return (particleImages != null && index < particleImages.size())? particleImages.get(index) : null;
    }

    /**
     * Particle json
     */
    public String getParticleJson(int index) {
        return (particleJsons != null && index < particleJsons.size())? particleJsons.get(index) : null;
    }

    /**
     * Image Clip count
     */
    public int getAnimationImageCount() {
        return (animationImageNames != null)? animationImageNames.size() : 0;
    }

    /**
     * Image Clip name
     */
    public String getAnimationImageName(int index) {
        // Returns null for an index at or past the end of the list.
        return (animationImageNames != null && index < animationImageNames.size())? animationImageNames.get(index) : null;
    }

    /**
     * Image Clip position, x
     */
    public int getAnimationImagePosX(int index) {
        // An index at or past the end returns 0.
        return (animationImagePosX != null && index < animationImagePosX.size())? animationImagePosX.get(index) : 0;
    }

    /**
     * Image Clip position, y
     */
    public int getAnimationImagePosY(int index) {
        return (animationImagePosY != null && index < animationImagePosY.size())? animationImagePosY.get(index) : 0;
    }

    /**
     * Returns the clip's start time. An index at or past the end yields -1, whereas the other clip
     * getters yield 0 or null.
     */
    public int getAnimationImageMillisFirstFrame(int index) {
        return (animationImageMillisFirstFrame != null && index < animationImageMillisFirstFrame.size()) ? animationImageMillisFirstFrame.get(index) : -1;
    }

    /**
     * Time per frame. This is 0 when the clip had no value or the index is out of range.
     */
    public int getAnimationImageMillisPerFrame(int index) {
        return (animationImageMillisPerFrame != null && index < animationImageMillisPerFrame.size()) ? animationImageMillisPerFrame.get(index) : 0;
    }
}
