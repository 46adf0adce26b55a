/*
 * Draws a decorative swarm of coloured shapes that appear just outside a random edge of the view,
 * drift, spin, pulse in size and fade. Two Runnables post themselves again and again on the view.
 * One adds a note every 200–499 ms and keeps at most 25 notes. The other moves every note about
 * every 16 ms and drops any note that drifts more than 100 px past the bounds; onDraw paints
 * whatever the list holds. Both loops go on only while isAnimating is set, and they need a known
 * size, so startAnimation called before layout leaves the start to onSizeChanged. stopAnimation
 * only clears the flag, and each loop ends at its next tick.
 */
package com.dordadex.code.yousheng;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class YoushengNoteAnimationView extends View {
    private Paint notePaint;
    private List<Note> notes;
    private int viewWidth;
    private int viewHeight;
    /**
     * Both runnables check this flag on every tick; clearing it is the only way the loops end.
     */
    private boolean isAnimating = false;
    private Random random;
    /**
     * Time of the last movement tick; movement is scaled by the elapsed time measured from it.
     */
    private long lastUpdateTime;

    /**
     * State of one shape: speeds are pixels and degrees per 16 ms frame, and life counts movement
     * ticks up to maxLife and then wraps.
     */
    private class Note {
        float x, y;
        float speedX, speedY;
        float size;
        int color;
        float rotation;
        float rotationSpeed;
        float alpha;
        int type;
        float life;
        float maxLife;
        float scale;
        float originalSize;

        Note(float x, float y) {
            this.x = x;
            this.y = y;
            // Size 15–40 px, speeds -2..2 px per frame, spin -5..5 degrees per frame, maxLife
            // 100–249 ticks.
            this.originalSize = random.nextFloat() * 25 + 15;
            this.size = originalSize;
            this.speedX = (random.nextFloat() - 0.5f) * 4;
            this.speedY = (random.nextFloat() - 0.5f) * 4;
            // One of seven opaque colours, picked uniformly.
            this.color = new int[]{
                    0xFFFF0000,
                    0xFFFFFF00,
                    0xFF00FF00,
                    0xFF00FFFF,
                    0xFFFF00FF,
                    Color.parseColor("#FF9800"),
                    Color.parseColor("#9C27B0")
            }[random.nextInt(7)];
            this.rotation = random.nextFloat() * 360;
            this.rotationSpeed = (random.nextFloat() - 0.5f) * 10;
            this.alpha = 255;
            // Selects the shape in onDraw: 0 music note, 1 circle, 2 star.
            this.type = random.nextInt(3);
            this.life = 0;
            this.maxLife = random.nextInt(150) + 100;
            this.scale = 1.0f;
        }
    }

    public YoushengNoteAnimationView(Context context) {
        super(context);
        init();
    }

    public YoushengNoteAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YoushengNoteAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        notePaint = new Paint();
        notePaint.setAntiAlias(true);
        notePaint.setStyle(Paint.Style.FILL);
        notes = new ArrayList<>();
        random = new Random();
    }

    public void startAnimation() {
        isAnimating = true;
        lastUpdateTime = System.currentTimeMillis();
        // With a zero size nothing is posted here; onSizeChanged starts both loops once the view
        // has been measured.
        if (viewWidth > 0 && viewHeight > 0) {
            startAddingNotes();
            startNoteMovement();
        }
    }

    private void startAddingNotes() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAnimating && viewWidth > 0 && viewHeight > 0) {
                    float startX, startY;
                    // 0 top, 1 right, 2 bottom, 3 left, each starting 20 px outside that edge.
                    // Math.max(1, …) keeps nextInt from throwing on a zero bound.
                    int direction = random.nextInt(4);

                    switch (direction) {
                        case 0:
                            startX = random.nextInt(Math.max(1, viewWidth));
                            startY = -20;
                            break;
                        case 1:
                            startX = viewWidth + 20;
                            startY = random.nextInt(Math.max(1, viewHeight));
                            break;
                        case 2:
                            startX = random.nextInt(Math.max(1, viewWidth));
                            startY = viewHeight + 20;
                            break;
                        default:
                            startX = -20;
                            startY = random.nextInt(Math.max(1, viewHeight));
                            break;
                    }

                    notes.add(new Note(startX, startY));
                    // Drops the oldest note, so the list never holds more than 25.
                    if (notes.size() > 25) {
                        notes.remove(0);
                    }
                    invalidate();

                    // Reposts itself only from inside the size check, so if the size drops to zero
                    // this loop stops for good.
                    if (isAnimating) {
                        int delay = random.nextInt(300) + 200;
                        postDelayed(this, delay);
                    }
                }
            }
        }, 300);
    }

    /**
     * Notes stay in the list and on screen; the loops see the flag and stop at their next tick.
     */
    public void stopAnimation() {
        isAnimating = false;
    }

    private void startNoteMovement() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAnimating) {
                    long currentTime = System.currentTimeMillis();
                    // deltaTime is measured in 16 ms frames, so a tick that comes 32 ms late gives
                    // 2 and moves each note twice as far; the first tick measures from
                    // startAnimation.
                    float deltaTime = (currentTime - lastUpdateTime) / 16.0f;
                    lastUpdateTime = currentTime;

                    // Iterates backwards so remove(i) does not skip the next note.
                    for (int i = notes.size() - 1; i >= 0; i--) {
                        Note note = notes.get(i);
                        note.x += note.speedX * deltaTime;
                        note.y += note.speedY * deltaTime;
                        note.rotation += note.rotationSpeed * deltaTime;
                        // Life advances one per tick whatever deltaTime is, and it wraps to 0
                        // instead of removing the note, so notes leave only by going off screen.
                        note.life += 1;

                        if (note.life > note.maxLife) {
                            note.life = 0;
                        }

                        // |sin| over 3π makes three pulses per cycle with scale between 0.8 and
                        // 1.2.
                        note.scale = 0.8f + 0.4f * (float) Math.abs(Math.sin(note.life / note.maxLife * Math.PI * 3));
                        note.size = note.originalSize * note.scale;

                        // Over the last 30% of the cycle alpha falls in a line from 255 to 0, so
                        // at ratio 0.85 it is 127; before that it swings between 128 and 255 in
                        // two humps.
                        if (note.life / note.maxLife > 0.7f) {
                            note.alpha = (int) (255 * (1 - (note.life / note.maxLife - 0.7f) / 0.3f));
                        } else {
                            note.alpha = (int) (128 + 127 * Math.abs((float) Math.sin(note.life / note.maxLife * Math.PI * 2)));
                        }

                        // Notes start 20 px outside the edge, inside this 100 px margin, so new
                        // notes are not removed at once.
                        if (note.x < -100 || note.x > viewWidth + 100 ||
                                note.y < -100 || note.y > viewHeight + 100) {
                            notes.remove(i);
                        }
                    }
                    invalidate();
                    postDelayed(this, 16);
                }
            }
        }, 16);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        if (isAnimating && notes.isEmpty()) {
            startAddingNotes();
            startNoteMovement();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep each note's translate and rotate from building up; rotating after
        // translating spins the shape about its own position.
        for (Note note : notes) {
            canvas.save();

            notePaint.setColor(note.color);
            // Alpha is set after setColor because setColor replaces the alpha with the colour's
            // own.
            notePaint.setAlpha((int) note.alpha);

            canvas.translate(note.x, note.y);
            canvas.rotate(note.rotation);

            switch (note.type) {
                case 0:
                    drawMusicNote(canvas, notePaint, note.size);
                    break;
                case 1:
                    drawCircleNote(canvas, notePaint, note.size);
                    break;
                case 2:
                    drawStarNote(canvas, notePaint, note.size);
                    break;
            }

            canvas.restore();
        }
    }

    /**
     * An oval head with a four-point stem, 5 px thick, rising from the head's right side.
     */
    private void drawMusicNote(Canvas canvas, Paint paint, float size) {
        if (size <= 0) {
            return;
        }

        float s = size;
        canvas.drawOval(-s / 3, -s / 4, s / 3, s / 4, paint);

        Path stem = new Path();
        stem.moveTo(s / 3, -s / 6);
        stem.lineTo(s / 2, -s / 2);
        stem.lineTo(s / 2 + 5, -s / 2 + 5);
        stem.lineTo(s / 3 + 5, -s / 6 + 5);
        stem.close();
        canvas.drawPath(stem, paint);
    }

    private void drawCircleNote(Canvas canvas, Paint paint, float size) {
        if (size <= 0) {
            return;
        }

        canvas.drawCircle(0, 0, size / 2, paint);
        // A copy of the paint gives the translucent upper-left highlight without changing the
        // shared paint.
        Paint highlight = new Paint(paint);
        highlight.setAlpha(100);
        canvas.drawCircle(-size / 6, -size / 6, size / 6, highlight);
    }

    /**
     * Ten points alternate between the outer radius and an inner radius 40% of it, every 36°,
     * starting at -90° so the first point is at the top, which forms a five-pointed star.
     */
    private void drawStarNote(Canvas canvas, Paint paint, float size) {
        if (size <= 0) {
            return;
        }

        Path star = new Path();
        float outerRadius = size / 2;
        float innerRadius = outerRadius * 0.4f;

        for (int i = 0; i < 10; i++) {
            float radius = (i % 2 == 0) ? outerRadius : innerRadius;
            float angle = (float) (i * Math.PI / 5 - Math.PI / 2);
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));

            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        canvas.drawPath(star, paint);
    }
}
