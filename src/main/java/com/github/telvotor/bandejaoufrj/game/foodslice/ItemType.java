/*
 * Describes one kind of launched item: its picture, a maximum rotation angle, a category code, a
 * range of spin speeds, and four integer effects on hunger and health, split between consuming the
 * item and slicing it. Both public constructors first delegate to the private one for the shared
 * values and then set their own extra pictures. So an instance built with the puddle picture has
 * no slice pictures, and one built with the two slice pictures has no puddle picture. The
 * isLiquid, isGood and isSolid checks are all derived from the category code alone.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice;

import com.github.telvotor.bandejaoufrj.game.engine.Graphic;

public class ItemType {

    /**
     * The category codes are plain ints. SPECIAL and ACADEMY make isLiquid, isGood and isSolid all
     * return false, so code that branches only on those checks treats them as neither solid nor
     * liquid.
     */
    public final static int SPECIAL = 0;
    public final static int GOOD_SOLID = 1;
    public final static int GOOD_LIQUID = 2;
    public final static int BAD_SOLID = 3;
    public final static int BAD_LIQUID = 4;
    public final static int ACADEMY = 5;

    private final Graphic mImg;
    private final int mMaxAngle;
    private final int mType;

    private final float mMinAngleSpeed;
    private final float mMaxAngleSpeed;

    private final int mHungerOnConsume;
    private final int mHealthOnConsume;
    private final int mHungerOnSlice;
    private final int mHealthOnSlice;

    /**
     * This field cannot be final because it is assigned after the delegating this(...) call. It
     * stays null when the slice constructor is used.
     */
    private Graphic mPuddleImg;

    /**
     * These two fields are set only by the slice constructor and stay null when the puddle
     * constructor is used.
     */
    private Graphic mSliced1Img;
    private Graphic mSliced2Img;

    /**
     * This constructor is shared by both public constructors. It does not check that minAngleSpeed
     * is at most maxAngleSpeed, or that type is one of the constants above.
     */
    private ItemType(Graphic img,
                     int maxAngle,
                     int onConsumeHunger, int onConsumeHealth,
                     int onSliceHunger, int onSliceHealth,
                     int type,
                     float minAngleSpeed, float maxAngleSpeed) {
        this.mMaxAngleSpeed = maxAngleSpeed;
        this.mMinAngleSpeed = minAngleSpeed;
        this.mHealthOnConsume = onConsumeHealth;
        this.mHealthOnSlice = onSliceHealth;
        this.mHungerOnConsume = onConsumeHunger;
        this.mHungerOnSlice = onSliceHunger;
        this.mMaxAngle = maxAngle;
        this.mType = type;
        this.mImg = img;
    }

    public ItemType(Graphic img,
                    int maxAngle, int onConsumeHunger, int onConsumeHealth,
                    int onSliceHunger, int onSliceHealth, int type, float minAngleSpeed,
                    float maxAngleSpeed, Graphic puddle) {
        this(img, maxAngle, onConsumeHunger, onConsumeHealth,
                onSliceHunger, onSliceHealth, type, minAngleSpeed, maxAngleSpeed);

        this.mPuddleImg = puddle;
    }

    public ItemType(Graphic img,
                    int maxAngle,
                    int onConsumeHunger, int onConsumeHealth,
                    int onSliceHunger, int onSliceHealth,
                    int type,
                    float minAngleSpeed, float maxAngleSpeed,
                    Graphic slice1, Graphic slice2) {
        this(img, maxAngle, onConsumeHunger, onConsumeHealth,
                onSliceHunger, onSliceHealth, type,
                minAngleSpeed, maxAngleSpeed);

        this.mSliced1Img = slice1;
        this.mSliced2Img = slice2;
    }

    public int getMaxAngle() {
        return mMaxAngle;
    }


    public Graphic getGraphic() {
        return mImg;
    }


    public int getType() {
        return mType;
    }

    public float getMinAngleSpeed() {
        return mMinAngleSpeed;
    }

    public float getMaxAngleSpeed() {
        return mMaxAngleSpeed;
    }

    public int getEffetOnHungerWhenConsume() {
        return mHungerOnConsume;
    }

    public int getEffectOnHealthWhenConsume() {
        return mHealthOnConsume;
    }

    public int getEffetOnHungerWhenSlicing() {
        return mHungerOnSlice;
    }

    public int getEffectOnHealthWhenSlicing() {
        return mHealthOnSlice;
    }

    /**
     * This returns true only for the two liquid codes. For example, GOOD_LIQUID (2) gives true and
     * GOOD_SOLID (1) gives false.
     */
    public boolean isLiquid() {
        return mType == BAD_LIQUID || mType == GOOD_LIQUID;
    }

    public Graphic getPuddleGraphic() {
        return mPuddleImg;
    }

    public Graphic getSlice1Graphic() {
        return mSliced1Img;
    }

    public Graphic getSlice2Graphic() {
        return mSliced2Img;
    }

    /**
     * Together with isSolid and isLiquid, this covers only codes 1 to 4. Any other code answers
     * false to all three.
     */
    public boolean isGood() {
        return mType == GOOD_LIQUID || mType == GOOD_SOLID;
    }

    public boolean isSolid() {
        return mType == GOOD_SOLID || mType == BAD_SOLID;
    }
}
