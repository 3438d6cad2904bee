/*
 * Captures finger strokes and turns them into a Base64 JPEG string. Touch events grow a Path, and
 * each lifted stroke is stamped into an offscreen bitmap. onDraw shows that bitmap with the stroke
 * in progress on top. The bitmap and its canvas exist only after onSizeChanged receives a non-zero
 * size, so touch-up and clearView need a laid-out view.
 */
package com.elterix.android.orders.posDesignFlow.payment.vantive.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import java.io.ByteArrayOutputStream

class SignatureInputView(context: Context?, attrs: AttributeSet?) :
    View(
        context,
        attrs
    ) {
    private var drawPath: Path? = null
    private var drawPaint: Paint? = null
    private var canvasPaint: Paint? = null
    private var canvasBitmap: Bitmap? = null
    private var drawCanvas: Canvas? = null
    private var listener: SignatureInputListener? = null

    // region utility methods
    private fun getBitmapFromView(view: View): Bitmap {
        // Fills with the background, or white if there is none, before drawing the view, because
        // JPEG keeps no alpha channel. view.draw then runs onDraw onto this canvas.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val bgDrawable = view.background
        if (bgDrawable != null) bgDrawable.draw(canvas)
        else canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun setupDrawing() {
        drawPath = Path()
        drawPaint = Paint()
        drawPaint!!.color = Color.BLACK
        drawPaint!!.isAntiAlias = true
        drawPaint!!.strokeWidth = 5f
        drawPaint!!.style = Paint.Style.STROKE
        drawPaint!!.strokeJoin = Paint.Join.ROUND
        drawPaint!!.strokeCap = Paint.Cap.ROUND
        canvasPaint = Paint(Paint.DITHER_FLAG)
    }

    // endregion
    fun clearView() {
        // CLEAR mode resets every pixel of the committed bitmap to transparent. A stroke still
        // held in drawPath is left as it is.
        drawCanvas!!.drawColor(0, PorterDuff.Mode.CLEAR)
        invalidate()

        listener?.onSignatureCleared()
    }

    // override the onDraw method to paint the canvas and draw the view onto it
    public override fun onDraw(canvas: Canvas) {
        // Committed strokes are drawn first and the live stroke over them.
        canvas.drawBitmap(canvasBitmap!!, 0f, 0f, canvasPaint)
        canvas.drawPath(drawPath!!, drawPaint!!)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (h == 0 || w == 0) return // if w/h is 0 bitmap creation will fail
        // Each resize makes a new blank bitmap, so strokes drawn earlier are lost.
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        drawCanvas = Canvas(canvasBitmap!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val touchX = event.x
        val touchY = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                drawPath!!.moveTo(touchX, touchY)
                // The one-pixel segment makes a tap without movement still leave a visible dot.
                drawPath!!.lineTo(touchX + 1, touchY + 1)
            }
            MotionEvent.ACTION_MOVE -> drawPath!!.lineTo(touchX, touchY)
            MotionEvent.ACTION_UP -> {
                // Fires once per lifted stroke, before the stroke is drawn into the bitmap.
                listener?.onSignatureEntered()
                drawCanvas!!.drawPath(drawPath!!, drawPaint!!)
                drawPath!!.reset()
            }
            else -> return false
        }

        invalidate()
        return true
    }

    fun saveSignatureAsBase64String() : String {
        val bitmap = getBitmapFromView(this)
        val baos = ByteArrayOutputStream()

        // JPEG at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

        val jpegBytes = baos.toByteArray()

        // With the DEFAULT flag the output contains line breaks.
        return Base64.encodeToString(jpegBytes, Base64.DEFAULT)
    }

    /** Use this to set the object which is listening for signature input events */
    fun setListener(listener: SignatureInputListener?) {
        this.listener = listener
    }

    init {
        setupDrawing()
    }
}
