/*
 * Draws a text watermark as a nearly transparent overlay on whatever lies beneath it. onDraw
 * repeats the text rotated across a 300-pixel grid and again near the bottom centre. Each spot is
 * stamped several times with paints a pixel or two apart. The two enable flags and the text are
 * read at each draw, and setWatermarkText swaps the text and asks for a redraw.
 */
package com.evdatia.tools.ad

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.widget.FrameLayout

class WatermarkView(context: Context, private var watermarkText: String) : FrameLayout(context) {

    // 平铺水印相关
    private val tileWatermarkLight = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Alpha values of 3 to 6 out of 255 keep each copy close to invisible; the light, dark and
        // grey tones differ so that one of them contrasts with either light or dark content.
        color = Color.argb(5, 245, 245, 245) // 极浅白色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tileWatermarkDark = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(5, 10, 10, 10) // 极浅黑色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tileWatermarkMid = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(4, 128, 128, 128) // 极浅灰色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tileWatermarkOffset = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(4, 220, 220, 220) // 极浅浅灰
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val tileWatermarkHighFreq = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(3, 180, 180, 180) // 极浅深灰
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    /**
     * The bottom paints are one alpha step stronger than their tile counterparts.
     */
    private val bottomWatermarkLight = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(6, 245, 245, 245) // 极浅白色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val bottomWatermarkDark = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(6, 10, 10, 10) // 极浅黑色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }
    private val bottomWatermarkMid = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.argb(5, 128, 128, 128) // 极浅灰色
        textSize = 40f
        style = Paint.Style.FILL
        textAlign = Paint.Align.CENTER
    }

    // 水印尺寸
    private var textWidth = 0f
    private var textHeight = 0f
    private var tileSpacing = 0f

    // 旋转角度
    private val rotationAngle = -25f

    // 测量文字尺寸
    private val textBounds = Rect()

    // 控制显示项
    var enableTileWatermark = true
    var enableBottomWatermark = true

    init {
        tileWatermarkLight.getTextBounds(watermarkText, 0, watermarkText.length, textBounds)
        textWidth = textBounds.width().toFloat()
        textHeight = textBounds.height().toFloat()
        // maxOf of two constants always gives 300, the distance in pixels between neighbouring
        // grid points on both axes.
        tileSpacing = maxOf(300f, 280f)

        // Giving the FrameLayout a background, even a transparent one, lets its own onDraw run; a
        // ViewGroup without one skips drawing itself.
        setBackgroundColor(Color.TRANSPARENT)
        // Not clickable or focusable, so the overlay does not consume touches or focus meant for
        // the views beneath it.
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        // A hardware layer keeps the drawn result in a texture, so redraws of surrounding views
        // composite it instead of repeating every drawText call.
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()

        // 绘制平铺水印
        if (enableTileWatermark && tileSpacing > 0) {
            drawMultiLayerTileWatermarks(canvas, width, height)
        }

        // 绘制底部水印
        if (enableBottomWatermark) {
            drawMultiLayerBottomWatermark(canvas, width, height)
        }
    }

    private fun drawMultiLayerTileWatermarks(canvas: Canvas, width: Float, height: Float) {
        // The grid starts one spacing before the edges and ends one after, so rotated text still
        // reaches the borders; for a width of 1080 the columns sit at -300, 0, 300, 600, 900 and
        // 1200, because 1500 passes the limit of 1380.
        val startX = -tileSpacing
        val endX = width + tileSpacing
        val startY = -tileSpacing
        val endY = height + tileSpacing

        var x = startX
        while (x <= endX) {
            var y = startY
            while (y <= endY) {
                // 绘制正常对齐的极浅白色水印
                canvas.save()
                canvas.translate(x, y)
                canvas.rotate(rotationAngle)
                canvas.drawText(watermarkText, 0f, 0f, tileWatermarkLight)
                canvas.restore()

                // 绘制微偏移的极浅黑色水印（增加层次）
                canvas.save()
                canvas.translate(x + 1f, y + 1f)
                canvas.rotate(rotationAngle)
                canvas.drawText(watermarkText, 0f, 0f, tileWatermarkDark)
                canvas.restore()

                // 绘制更微偏移的极浅灰色水印
                canvas.save()
                canvas.translate(x + 2f, y)
                canvas.rotate(rotationAngle)
                canvas.drawText(watermarkText, 0f, 0f, tileWatermarkMid)
                canvas.restore()

                // 绘制反向偏移的极浅浅灰水印
                canvas.save()
                canvas.translate(x, y + 2f)
                canvas.rotate(rotationAngle)
                canvas.drawText(watermarkText, 0f, 0f, tileWatermarkOffset)
                canvas.restore()

                // 绘制更模糊化的高频水印（几乎不可见）
                canvas.save()
                canvas.translate(x + 1f, y + 2f)
                canvas.rotate(rotationAngle)
                canvas.drawText(watermarkText, 0f, 0f, tileWatermarkHighFreq)
                canvas.restore()

                y += tileSpacing
            }
            x += tileSpacing
        }
    }

    private fun drawMultiLayerBottomWatermark(canvas: Canvas, width: Float, height: Float) {
        // The baseline sits 5 percent of the height above the bottom, capped at 80 pixels: a
        // 2000-pixel view gives y = 1920, and a 1000-pixel view gives y = 950.
        val y = height - minOf(height * 0.05f, 80f)
        // With Align.CENTER on the paints, x marks the middle of the text rather than its left
        // edge.
        val centerX = width / 2f

        // 绘制居中的多层极浅水印（增加自然层次）

        // 正常对齐的极浅白色
        canvas.drawText(watermarkText, centerX, y, bottomWatermarkLight)

        // 微偏移的极浅黑色（增加层次）
        canvas.drawText(watermarkText, centerX + 1f, y + 1f, bottomWatermarkDark)

        // 更微偏移的极浅灰色
        canvas.drawText(watermarkText, centerX + 2f, y, bottomWatermarkMid)

        // 反向偏移的极浅白色
        canvas.drawText(watermarkText, centerX, y + 2f, bottomWatermarkLight)

        // 轻微偏移的极浅黑色
        canvas.drawText(watermarkText, centerX + 1f, y + 2f, bottomWatermarkDark)
    }

    /**
     * invalidate schedules onDraw, so the new text appears at the next frame.
     */
    fun setWatermarkText(text: String) {
        watermarkText = text
        invalidate()
    }
}
