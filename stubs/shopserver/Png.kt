// Image answer of the shop server stand-in: a small solid-colour PNG made in code, its colour taken from the image name.
package shopserver

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object Png {
    private const val SIZE = 32

    fun solid(name: String): ByteArray {
        val h = name.hashCode()
        val rgb = intArrayOf(96 + (h and 0x7f), 96 + (h shr 8 and 0x7f), 96 + (h shr 16 and 0x7f))
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { z ->
            repeat(SIZE) {
                z.write(0) // filter type: none
                repeat(SIZE) { rgb.forEach { c -> z.write(c) } }
            }
        }
        val header = ByteArrayOutputStream()
        DataOutputStream(header).apply {
            writeInt(SIZE)
            writeInt(SIZE)
            writeByte(8) // bit depth
            writeByte(2) // colour type: RGB
            writeByte(0)
            writeByte(0)
            writeByte(0)
        }
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A))
        chunk(out, "IHDR", header.toByteArray())
        chunk(out, "IDAT", pixels.toByteArray())
        chunk(out, "IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
        val typed = type.toByteArray(Charsets.US_ASCII) + data
        val crc = CRC32().apply { update(typed) }
        DataOutputStream(out).apply {
            writeInt(data.size)
            write(typed)
            writeInt(crc.value.toInt())
        }
    }
}
