/*
 * Builds a wave of two to four foods that rise from below the room and peak at random points. The
 * gap between launches scales with the difficulty value. Launch steps are i*delay, so the first
 * food flies on the first doStep.
 */
package com.github.telvotor.bandejaoufrj.game.foodslice.patterns;

import com.github.telvotor.bandejaoufrj.game.engine.GameContext;
import com.github.telvotor.bandejaoufrj.game.foodslice.Food;
import com.github.telvotor.bandejaoufrj.game.foodslice.FoodFactory;

public class PureRandom extends Pattern {

    private static final int NORMAL_DELAY = 60;

    public PureRandom(GameContext context, FoodFactory foodFactory) {
        super(context, foodFactory);
    }

    @Override
    public int prepareToStart(long frameTime, float gameDificulty) {

        super.prepareToStart(frameTime, gameDificulty);

        // The difficulty multiplies the gap, so a larger value spaces the launches further apart.
        // For example, 1.0 gives 60 steps and 0.5 gives 30.
        final int delay = (int)(NORMAL_DELAY * gameDificulty);
        // nextInt(3) yields 0 to 2, so the count is 2, 3 or 4.
        final int count = getRandom().nextInt(3)+2;
        final int width = getFoodFactory().getFoodSize();
        final int height = getRoom().getHeight();
        final int cwidth = getRoom().getWidth();

        for (int i=0;i<count;++i) {

            // nextInt needs a positive bound, so the room width must exceed the food size and the
            // room height must be at least 2.
            final int srcX = getRandom().nextInt(cwidth);
            // This keeps the peak at least half a food from the left edge. For example, with width
            // 100 and a room width of 1000, dstX falls between 50 and 949.
            final int dstX = width/2 + getRandom().nextInt(cwidth-width);
            // For a height of 1000, the peak y lies between 200 and 699.
            final int dstY = height/5 + getRandom().nextInt(height/2);

            Food food = getFoodFactory().makeFood(getGameContext());

            Projectile p = new Projectile(
                    food, i*delay,
                    srcX, height+width,
                    dstX, dstY);

            addProjectile(p);
        }

        // This is count*delay, one delay past the last launch step (count-1)*delay. It is not
        // getShortLength.
        return count*delay;
    }
}
