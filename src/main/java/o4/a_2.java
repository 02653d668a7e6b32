package o4;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class a_2 implements IInterface {
   private final IBinder b;
   private final String c;

   protected a_2(IBinder binder) {
      this.b = binder;
      this.c = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
   }

   /**
    * Sends transaction code 1 and returns the reply, which the caller must recycle. The request
    * parcel is recycled on every path, so callers must not reuse it.
    */
   protected final Parcel E0(Parcel data) throws RemoteException {
      Parcel parcel = Parcel.obtain();

      try {
         this.b.transact(1, data, parcel, 0);
         parcel.readException();
      } catch (RuntimeException e) {
         parcel.recycle();
         throw e;
      } finally {
         data.recycle();
      }

      return parcel;
   }

   @Override
   public final IBinder asBinder() {
      return this.b;
   }

   /**
    * Every request starts with the interface token, so arguments must be written after this call.
    */
   protected final Parcel e0() {
      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(this.c);
      return parcel;
   }
}
