/*
 * Builds a signed-off pay request string: it writes a magic number, a 16-bit tag count and a run
 * of tagged fields carrying app, channel, device, user, order and SIM data into a PacketWriter.
 * The body is passed through NPSDK.NPEncode, prefixed with its unencoded length and returned as
 * URL-safe Base64. Apart from payId, timestamp, subPayMethod and the app name, every value is read
 * from static SDK, device, order and user state, so that state must be filled in before generate
 * is called.
 */
package com.netease.npsdk.pay.channel.webpay;

import android.os.Build;
import android.telephony.TelephonyManager;

import com.netease.npsdk.base.DeviceInfo;
import com.netease.npsdk.base.NPConst;
import com.netease.npsdk.base.OrderInfo;
import com.netease.npsdk.code.NPSDK;
import com.netease.npsdk.usercenter.info.UserInfo;
import com.netease.npsdk.utils.AndroidUtils;
import com.netease.npsdk.utils.IUtils;
import com.netease.npsdk.utils.PacketWriter;
import com.netease.npsdk.utils.ScaddrHelper;

import java.util.Random;
import org.apache.commons.codec.binary.Base64;

public class PayParameters {
  /**
   * Platform SDK level taken from Build.VERSION.SDK_INT when the object is built; generate reads
   * the Android version from DeviceInfo instead.
   */
  public int androidVer;

  /**
   * Leads every packet body, ahead of the 16-bit tag count.
   */
  public static final int MAGIC = 20180119;
  public static final int MAGIC_FOR_PAYMETHOD = 20180120;

  public static final int MIN_KEY_LEN = 7;

  public static final int MAX_SIM_CARDS = 2;
  /**
   * ORed into the three SIM tags for slot 1, so slot 0 IMSI goes out as tag 21 and slot 1 IMSI as
   * 0x1000 | 21 = 4117.
   */
  public static final int UI_SIM_CARD_2 = 0x1000;

  /**
   * Sent under TAG_PROTOCOL_VER as a 4-byte value.
   */
  private static final int PROTOCOL_VERSION = 0;


  /**
   * Field tags written ahead of each value; the receiver matches fields by these numbers, so
   * changing one changes the wire format.
   */
  public static final int APP_ID = 1;
  public static final int CHANNEL_ID = 2;
  public static final int TIME_STAMP = 3;
  public static final int IMEI = 4;
  public static final int MAC = 5;
  public static final int MODEL = 6;
  public static final int SCREEN_WIDTH = 7;
  public static final int SCREEN_HEIGHT = 8;
  public static final int MEMORY = 9;
  public static final int MANUFACTURER = 10;
  public static final int ANDROID_VERSION = 11;
  public static final int PRODUCT_NAME = 12;
  public static final int PRODUCT_PRICE = 13;
  public static final int USER_ID = 14;
  public static final int APP_USER = 15;
  public static final int ORDER_ID = 16;
  public static final int YJ_PAY_TYPE = 17;
  public static final int WEB_PAY_TYPE = 18;
  public static final int PAY_ID = 19;
  public static final int CALLBACK_URL = 20;
  public static final int UI_SIM_IMSI = 21;
  public static final int UI_SIM_PLMN = 22;
  public static final int UI_SIM_SCADDR = 23;
  public static final int SDK_ID = 24;
  public static final int TRADE_TYPE = 25;
  public static final int TAG_PROTOCOL_VER = 26;
  public static final int TAG_SUB_PAY_METHOD = 27;
  public static final int TAG_APP_NAME = 28;
  public static final int TAG_PLATFORM = 29;
  public static final int TAG_GAME_ID = 30;
  public static final int TAG_CALLBACK_INFO = 31;

  public static final int TAG_LANGUAGE = 39;
  public static final int TAG_PRODUCT_ID = 40;
  public static final int TAG_CURRENT_CY_TYPE = 41;

  public PayParameters() {
    androidVer = Build.VERSION.SDK_INT;
  }

  public void writeU8(PacketWriter wr, int tag, int value) {
    wr.writeI16(tag);
    wr.writeI16(2);
    wr.writeU8(value);
  }

  /**
   * Fixed-width writers like this one emit a 16-bit tag, a 16-bit byte count and then the value;
   * here the count is 2.
   */
  public void writeU16(PacketWriter wr, int tag, int value) {
    wr.writeI16(tag);
    wr.writeI16(2);
    wr.writeU16(value);
  }

  /**
   * Count of 4; the value is passed as an int and written as four bytes.
   */
  public void writeU32(PacketWriter wr, int tag, int value) {
    wr.writeI16(tag);
    wr.writeI16(4);
    wr.writeU32(value);
  }

  /**
   * Count of 8, used for ids, timestamp and memory size.
   */
  public void writeU64(PacketWriter wr, int tag, long value) {
    wr.writeI16(tag);
    wr.writeI16(8);
    wr.writeU64(value);
  }

  /**
   * Strings get no 16-bit count: the tag is followed by a ULEB128 byte length and the UTF-8 bytes.
   * Null is written as the empty string, so a reader sees null and "" alike.
   */
  public void writeString(PacketWriter wr, int tag, String value) {
    wr.writeI16(tag);
    if (value == null) {
      wr.writeUTF8WithULEB128Length("");
    } else {
      wr.writeUTF8WithULEB128Length(value);
    }
  }

  /**
   * A null array is written as the tag plus a count of 0 and no payload; the count field is 16
   * bits wide.
   */
  public void writeBytes(PacketWriter wr, int tag, byte[] value) {
    wr.writeI16(tag);
    if (value == null) {
      wr.writeI16(0);
    } else {
      wr.writeI16(value.length);
      wr.write(value);
    }
  }

  /**
   * subPayMethod is sent twice, under WEB_PAY_TYPE and TAG_SUB_PAY_METHOD. Fields are written in a
   * fixed order and each write is paired with ++tagCount; a field added without its increment
   * makes the patched count disagree with the body.
   */
  public String generate(int payId, long timestamp, Random random, int subPayMethod, String appNameString) {
    int tagCount = 0;
    int type;
    // lowest pay-type bit set -> 0, otherwise 1
    if((IUtils.getPayType()&1L)!=0L){
      type=0;
    } else {
      type=1;
    }
    PacketWriter wr = new PacketWriter();
    wr.writeI32(MAGIC);
    // Remembers where the placeholder count sits, so writeI16At can overwrite it once all tags are
    // written.
    int tagCountOffset = wr.getPos();
    wr.writeI16(tagCount);    //field: tag count.

    writeU64(wr, APP_ID, IUtils.getMiddleAppid());
    ++tagCount;
    writeU64(wr, CHANNEL_ID, IUtils.getMiddleChannelId());
    ++tagCount;
    writeU64(wr, TIME_STAMP, timestamp);
    ++tagCount;
    writeString(wr, IMEI, DeviceInfo.getIMEI());
    ++tagCount;
    writeString(wr, MAC, DeviceInfo.getMacAddress());
    ++tagCount;
    writeString(wr, MODEL, DeviceInfo.getModel());
    ++tagCount;
    writeU16(wr, SCREEN_WIDTH, DeviceInfo.getScreenWidth());
    ++tagCount;
    writeU16(wr, SCREEN_HEIGHT, DeviceInfo.getScreenHeight());
    ++tagCount;
    writeU64(wr, MEMORY, DeviceInfo.getMemory());
    ++tagCount;
    writeString(wr, MANUFACTURER, DeviceInfo.getManufacturer());
    ++tagCount;
    writeString(wr, ANDROID_VERSION, String.valueOf(DeviceInfo.getAndroidVersion()));
    ++tagCount;
    writeString(wr, PRODUCT_NAME, OrderInfo.getProductName());
    ++tagCount;
    writeU32(wr, PRODUCT_PRICE, (int) OrderInfo.getTotalFee());
    ++tagCount;
    writeU64(wr, USER_ID, UserInfo.getUserId());
    ++tagCount;
    writeString(wr, APP_USER, UserInfo.getExtend());
    ++tagCount;
    writeString(wr, ORDER_ID, OrderInfo.getOrderId());
    ++tagCount;
    // The one-byte flag chosen from the pay type above, 0 or 1.
    writeU8(wr, YJ_PAY_TYPE, type);
    ++tagCount;
    writeU32(wr, WEB_PAY_TYPE, subPayMethod);
    ++tagCount;
    writeU32(wr, PAY_ID, payId);
    ++tagCount;
    writeString(wr, CALLBACK_URL, OrderInfo.getCallbackUrl());
    ++tagCount;

    // Only slots whose SIM reports SIM_STATE_READY add IMSI, PLMN and scaddr, three tags each, so
    // the tag count gains 0, 3 or 6.
    for (int slot = 0; slot < MAX_SIM_CARDS; ++slot) {
      int prefix = 0;
      if (slot > 0) {
        prefix = UI_SIM_CARD_2;
      }
      if (AndroidUtils.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
        writeString(wr, prefix | UI_SIM_IMSI, AndroidUtils.getIMSI(slot));
        ++tagCount;
        writeString(wr, prefix | UI_SIM_PLMN, AndroidUtils.getPLMN(slot));
        ++tagCount;
        String scaddr = ScaddrHelper.getScaddr(AndroidUtils.getApplicationContext(), slot);
        writeString(wr, prefix | UI_SIM_SCADDR, scaddr);
        ++tagCount;
      }
    }
    // SDK_ID comes from IUtils.getChannelId, while CHANNEL_ID above uses getMiddleChannelId.
    writeString(wr, SDK_ID, IUtils.getChannelId());

    ++tagCount;
    writeU8(wr, TRADE_TYPE, OrderInfo.getOrderType());
    ++tagCount;


    /*************************
     * Version control
     *
     */
    writeU32(wr, TAG_PROTOCOL_VER, PROTOCOL_VERSION);
    ++tagCount;
    writeU32(wr, TAG_SUB_PAY_METHOD, subPayMethod);
    ++tagCount;
    writeString(wr, TAG_APP_NAME, appNameString);
    ++tagCount;
    writeU8(wr, TAG_PLATFORM, 2);
    ++tagCount;
    writeU64(wr, TAG_GAME_ID, OrderInfo.getGameId());
    ++tagCount;
    writeString(wr, TAG_CALLBACK_INFO, OrderInfo.getCallbackInfo());
    ++tagCount;
    writeString(wr, TAG_LANGUAGE, NPConst.LANG);
    ++tagCount;
    writeString(wr, TAG_PRODUCT_ID, OrderInfo.getProductId());
    ++tagCount;
    writeString(wr, TAG_CURRENT_CY_TYPE, OrderInfo.getCurrentcyType());
    ++tagCount;

    // Patches the real count over the placeholder: 31 fixed tags plus the SIM tags, so 31, 34 or
    // 37.
    wr.writeI16At(tagCount, tagCountOffset);


    byte[] body = wr.toByteArray();


    // The prefix written below is the length of the body before encoding; a 400-byte body gives
    // the prefix 400, whatever size NPEncode returns.
    byte[] encoded = NPSDK.NPEncode(body);
    PacketWriter out = new PacketWriter();
    out.writeI32(body.length);
    out.write(encoded);
    encoded = out.toByteArray();
    // URL-safe Base64 uses '-' and '_' instead of '+' and '/' and adds no padding, so the result
    // can sit in a URL without escaping.
    return Base64.encodeBase64URLSafeString(encoded);
  }
}
