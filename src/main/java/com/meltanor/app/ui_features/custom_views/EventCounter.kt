/*
 * Draws a disc with a white ring that grows in, counts a number up to a target, holds it, then
 * shrinks away. startAppear sets the target and enters the first phase; each onDraw then advances
 * a CounterState machine by elapsed wall-clock time and calls invalidate for the next frame until
 * the invisible state is reached. One timeStamp is zeroed on every phase change and stamped by
 * getProgress on that phase's first frame, so the phases run in order: appearing, count update,
 * waiting, disappearing, invisible.
 */
package com.meltanor.app.ui_features.custom_views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View

import com.github.torindev.lgi_android.Lgi

import kotlin.math.roundToInt

class EventCounter : View {
    /**
     * Targets of 1 or 2 are shown at once instead of counting up.
     */
    @SuppressLint("MagicNumber")
    private val minAnimatedValue: Int = 3
    @SuppressLint("MagicNumber") 
    private val colorMain =  0xFFFD6864.toInt()
    @SuppressLint("MagicNumber") 
    private val colorWhite =  0xFFFFFFFF.toInt()

    /**
     * Refreshed from getWidth and getHeight at the start of every onDraw.
     */
    private var width = 0f
    private var height = 0f
    private var radiusMax = 0f
    /**
     * Set once from radiusMax on the first text draw and kept after resizes; textSizeCurrent grows
     * from 0 to it.
     */
    private var textSizeMax = 0f
    private var textSizeCurrent = 0f
    private val paint = Paint()
    private val ovalRect = RectF()
    private val textBounds = Rect()

    private var xCenter = 0f
    private var yCenter = 0f
    private var radiusInner = 0f
    private var radiusCurrent = 0f
    /**
     * Start of the current phase in ms; 0 means not started yet, so the next getProgress call
     * stamps it.
     */
    private var timeStamp =  0L
    private var counterState = CounterState.IS_INVISIBLE

    private var currentNum = 0
    private var maxNum = 0

    constructor(context: Context?) : super(context) {
        Lgi.p("1")
        initFields()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        Lgi.p("2")
        initFields()
    }

    private fun initFields() {
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.isAntiAlias = true
        paint.strokeWidth = 3f
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = Typeface.create("Arial", Typeface.NORMAL)
    }

    /**
     * State advances from elapsed time before drawing, so each frame shows the radius and number
     * of the updated state.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        width = getWidth().toFloat()
        height = getHeight().toFloat()

        // The radius limit is recomputed every frame, while the centre is set only once.
        initRadiusMax()
        initCoordinates()

        when (counterState) {
            CounterState.IS_APPEARING -> {
                val progress = getProgress(CounterState.IS_APPEARING.onePercent)

                // Progress is not clamped, so the radius can pass radiusMax for a frame; the phase
                // ends on the next frame that finds it there, and a zero-sized view goes straight
                // to count update.
                if (radiusCurrent < radiusMax) {
                    radiusCurrent = radiusMax * (progress / 100f)
                } else {
                    radiusCurrent = radiusMax
                    counterState = CounterState.IS_COUNT_UPDATE
                    timeStamp = 0L
                }
            }
            CounterState.IS_DISAPPEARING -> {
                val progress = getProgress(CounterState.IS_DISAPPEARING.onePercent)
                // Radius falls linearly over 196 ms, so at 98 ms it is half of radiusMax.
                if (progress < 100) {
                    radiusCurrent = radiusMax - radiusMax * (progress / 100f)
                }
                else {
                    radiusCurrent = 0f
                    counterState = CounterState.IS_INVISIBLE
                    timeStamp = 0L
                }
            }
            CounterState.IS_COUNT_UPDATE -> {
                // A target of 8 counts over 2000 ms, while 20 is capped at 3000 ms; with maxNum 0
                // the duration is 0, so progress is NaN on the first frame and infinite after,
                // ending the phase on the next frame.
                @SuppressLint("MagicNumber")
                val coeff = maxNum * 0.25f // 25% of maxNum defines animation duration
                // animation duration is capped by the IS_COUNT_UPDATE duration
                val duration = if (coeff * 1000f > CounterState.IS_COUNT_UPDATE.duration) {
                    CounterState.IS_COUNT_UPDATE.duration.toFloat()
                } else {
                    coeff * 1000f
                }
                @SuppressLint("MagicNumber")
                val progress = getProgress(duration  / 100f)

                // Text size grows over the appearing phase's 196 ms on the same clock as the
                // count; on the first frame textSizeMax is still 0, so the text starts at size 0.
                val progressSize = getProgress(CounterState.IS_APPEARING.onePercent)
                if (progressSize > 100) {
                    textSizeCurrent = textSizeMax
                } else {
                    textSizeCurrent = textSizeMax * (progressSize / 100f)
                }

                // Shown value is round(progress × maxNum / 100): a target of 8 at progress 50
                // shows 4.
                currentNum = if (maxNum > 0) {
                    if (maxNum >= minAnimatedValue) {
                        (progress / (100f / maxNum)).roundToInt()
                    } else {
                        maxNum
                    }
                } else {
                    0
                }

                // An overshoot from progress above 100 is replaced before drawing, so the last
                // drawn number is exactly the target.
                if (progress > 100) {
                    currentNum = maxNum
                    counterState = CounterState.IS_WAITING
                    timeStamp = 0L
                }
            }
            CounterState.IS_WAITING -> {
                // Holds the final number for 5000 ms before shrinking.
                if (getProgress(CounterState.IS_WAITING.onePercent) > 100) {
                    counterState = CounterState.IS_DISAPPEARING
                    timeStamp = 0L
                }
            }
            CounterState.IS_INVISIBLE -> {}
        }

        drawMainCircle(canvas)
        drawStroke(canvas)
        if (counterState == CounterState.IS_COUNT_UPDATE || counterState == CounterState.IS_WAITING) {
            updateText(canvas)
        }

        // Animating states request another frame; the invisible state ends the redraw loop.
        when (counterState) {
            CounterState.IS_APPEARING,
            CounterState.IS_DISAPPEARING,
            CounterState.IS_COUNT_UPDATE,
            CounterState.IS_WAITING ->
            { invalidate() }
            else -> {}
        }
    }

    /**
     * Restarts from the appearing phase whatever the current state, with the clock reset so timing
     * begins on the next frame.
     */
    fun startAppear(maxNum: Int) {
        this.maxNum = maxNum
        counterState = CounterState.IS_APPEARING
        timeStamp = 0L
        invalidate()
    }

    private fun startDisappear() {
        counterState = CounterState.IS_DISAPPEARING
        invalidate()
    }

    private fun drawMainCircle(canvas: Canvas?) {
        paint.style = Paint.Style.FILL
        paint.color = colorMain
        ovalRect.set(
            xCenter - radiusCurrent,
            yCenter - radiusCurrent,
            xCenter + radiusCurrent,
            yCenter + radiusCurrent)
        // A −360° sweep from 270° with useCenter true fills the whole disc.
        canvas?.drawArc(ovalRect, 270f, -360f,true, paint)
    }

    private fun drawStroke(canvas: Canvas?) {
        paint.style = Paint.Style.STROKE
        paint.color = colorWhite
        // Ring sits at 7/8 of the disc radius, so 35 for a radius of 40.
        if (height > 0) radiusInner = radiusCurrent - radiusCurrent / 8
        ovalRect.set(
            xCenter - radiusInner,
            yCenter - radiusInner,
            xCenter + radiusInner,
            yCenter + radiusInner)
        canvas?.drawArc(ovalRect, 270f, -360f,false, paint)
    }

    private fun updateText(canvas: Canvas?) {
        if (textSizeMax == 0f && radiusMax > 0) textSizeMax = radiusMax
        paint.style = Paint.Style.FILL
        paint.textSize = textSizeCurrent
        val text = currentNum.toString()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Baseline drops 45% of the glyph height below the middle to centre the digits vertically:
        // text 40 px tall sits 18 px below centre.
        canvas?.drawText(text, xCenter, height / 2 + textBounds.height() * 0.9f / 2f, paint)
    }

    private fun initRadiusMax() {
        radiusMax = if (this.width < this.height) {
            this.width / 2
        } else {
            this.height / 2
        }
    }

    private fun initCoordinates() {
        // Centre is fixed from the first nonzero size and kept after resizes.
        if (xCenter == 0f && width > 0) xCenter = width / 2
        if (yCenter == 0f && height > 0) yCenter = height / 2
    }

    /**
     * Returns percent done as elapsed ms divided by ms per percent, with no clamp above 100: for
     * onePercent 1.96, 98 ms gives 50.
     */
    private fun getProgress(onePercent: Float): Float {
        if (timeStamp == 0L) timeStamp = System.currentTimeMillis()
        val currTime = System.currentTimeMillis()

        return (currTime - timeStamp) / onePercent
    }
}
