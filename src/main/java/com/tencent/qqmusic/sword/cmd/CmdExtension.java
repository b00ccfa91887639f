/*
 * Intercepts patched method calls that arrive through SwordProxy and runs the commands CmdManager
 * holds for a method id: first the before commands, then either a replace command or the original
 * method found by reflection, then the after commands, which receive the result. The isSupport*
 * calls decide whether a call is intercepted, and the accessDispatch* calls perform the dispatch.
 * A per-thread record of the id being dispatched makes isSupport return false when the original
 * method re-enters the proxy for that same id. The class and method behind an id are found by
 * walking the stack for the frame below a SwordProxy proxy*Arg frame, and are cached in static
 * maps shared by all threads. Command failures are logged and reported to
 * CmdManager.notifyException, not thrown.
 */
package com.tencent.qqmusic.sword.cmd;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.Extension;
import com.tencent.qqmusic.sword.IPatchCmdDesc;
import com.tencent.qqmusic.sword.SwordLog;
import com.tencent.qqmusic.sword.SwordProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single instance is shared through getInstance, and the private constructor binds it to
 * CmdManager's instance.
 */
public class CmdExtension implements Extension {
    public static final String LOG_CMD_ERROR = "cmd_execute_error";
    public static final String TAG = "Sword##CmdExtension";
    private CmdManager cmdManager;
    /**
     * Caches the class name of the patched method found by the stack walk, per method id. Either
     * getCurrCaller* method fills this map and the next one together, and nothing here removes
     * entries.
     */
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2ClassName = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, String> mGlobalMethodId2MethodName = new ConcurrentHashMap<>();
    /**
     * Holds the Method resolved for an id and the parameter types used to find it. It is written
     * only when a lookup succeeds, so an id whose lookup fails is searched again on each dispatch.
     */
    private static final ConcurrentHashMap<Integer, MethodInfo> mGlobalReflectMethodId2MethodName = new ConcurrentHashMap<>();
    /**
     * Sentinel meaning no method is being dispatched on the current thread. Because equals
     * compares values, a mark for method id -1 is treated the same as no mark.
     */
    private static final Integer METHOD_INIT = new Integer(-1);
    private static volatile CmdExtension mInstance = null;
    /**
     * Holds the id currently dispatched on each thread. Only one id is kept, so a nested dispatch
     * saves the previous value and restores it afterwards.
     */
    private ThreadLocal<Integer> mThreadCallRecord = new ThreadLocal<Integer>() {
        protected Integer initialValue() {
            return CmdExtension.METHOD_INIT;
        }
    };

    private CmdExtension() {
        this.cmdManager = CmdManager.getInstance();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the lock is taken only while the instance is still null.
     */
    public static CmdExtension getInstance() {
        if (mInstance == null) {
            synchronized(CmdManager.class) {
                if (mInstance == null) {
                    mInstance = new CmdExtension();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the class name from the cache if present. Otherwise it walks the stack from the
     * innermost frame outward and takes the frame just after the first matching proxy frame. That
     * frame's class and method names are cached together, so a later getCurrCallerMethodName for
     * the same id is a cache hit. Returns null and caches nothing if no proxy frame exists or it
     * is the last frame.
     */
    private String getCurrCallerClassName(Integer methodId) {
        if (mGlobalMethodId2ClassName.containsKey(methodId)) {
            return mGlobalMethodId2ClassName.get(methodId);
        } else {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            boolean isMethodFlag = false;

            for(int index = 0; index < ste.length; ++index) {
                StackTraceElement st = ste[index];
                if (isMethodFlag) {
                    String className = st.getClassName();
                    String methodName = st.getMethodName();
                    mGlobalMethodId2ClassName.put(methodId, className);
                    mGlobalMethodId2MethodName.put(methodId, methodName);
                    return className;
                }

                // the frame after SwordProxy's proxy*Arg call is the patched method
                String currMethod = st.getMethodName();
                if (TextUtils.equals(st.getClassName(), SwordProxy.class.getName()) && currMethod != null && currMethod.startsWith("proxy") && currMethod.contains("Arg")) {
                    isMethodFlag = true;
                }
            }

            return null;
        }
    }

    /**
     * Same stack walk as getCurrCallerClassName, but it returns the method name. When the
     * class-name call has already succeeded for this id, the cached value is found and the walk is
     * skipped.
     */
    private String getCurrCallerMethodName(Integer methodId) {
        if (mGlobalMethodId2MethodName.containsKey(methodId)) {
            return mGlobalMethodId2MethodName.get(methodId);
        } else {
            StackTraceElement[] ste = (new Throwable()).getStackTrace();
            boolean isMethodFlag = false;

            for(int index = 0; index < ste.length; ++index) {
                StackTraceElement st = ste[index];
                if (isMethodFlag) {
                    String className = st.getClassName();
                    String methodName = st.getMethodName();
                    mGlobalMethodId2ClassName.put(methodId, className);
                    mGlobalMethodId2MethodName.put(methodId, methodName);
                    return methodName;
                }

                String currMethod = st.getMethodName();
                if (TextUtils.equals(st.getClassName(), SwordProxy.class.getName()) && currMethod != null && currMethod.startsWith("proxy") && currMethod.contains("Arg")) {
                    isMethodFlag = true;
                }
            }

            return null;
        }
    }

    /**
     * Intercepts only ids CmdManager supports, and skips an id already being dispatched on this
     * thread. Example: while id 5 is dispatched, a re-entry for id 5 gets false, but a nested call
     * for id 7 still gets true.
     */
    private boolean isSupport(int methodId) {
        boolean isMatch = this.cmdManager.isSupport(methodId);
        if (!isMatch) {
            return false;
        } else {
            // a method already being dispatched on this thread is not intercepted again
            Integer threadCallInfo = this.mThreadCallRecord.get();
            boolean supported;
            if (threadCallInfo.equals(METHOD_INIT)) {
                supported = true;
            } else {
                boolean isOtherMethod;
                if (!threadCallInfo.equals(methodId)) {
                    isOtherMethod = true;
                } else {
                    isOtherMethod = false;
                }

                supported = isOtherMethod;
            }

            return supported;
        }
    }

    public String describeSelfFunction() {
        return "Sword##CmdExtension";
    }

    /**
     * Both support checks ignore the arguments and the instance and decide on the method id alone.
     */
    public boolean isSupportOneArg(Object obj, Object currInstance, int methodId) {
        return this.isSupport(methodId);
    }

    public boolean isSupportMoreArg(Object[] obj, Object currInstance, int methodId) {
        return this.isSupport(methodId);
    }

    public void notifyListner(String desc) {
    }

    /**
     * Wraps the single argument in a one-element array so both entry points share one dispatch
     * path.
     */
    public Object accessDispatchOneArg(Object obj, Object currInstance, int methodId, CallbackResult callbackResult) {
        return this.accessDispatchMoreArg(new Object[]{obj}, currInstance, methodId, callbackResult);
    }

    /**
     * Returns the replace command's result, or else the result of the reflectively invoked
     * original. It returns null when neither ran or the call failed. After commands run only if
     * CmdManager lists them for this id, and they receive that result.
     */
    public Object accessDispatchMoreArg(Object[] args, Object currInstance, int methodId, CallbackResult callbackResult) {
        Object ret = null;
        ArrayList<BeforeCmd> beforeCmdList = this.cmdManager.getBeforeCmd(methodId);
        if (beforeCmdList != null) {
            // Each before command runs in list order. One that throws is logged and reported, and
            // the rest still run.
            for (BeforeCmd beforeCmd : beforeCmdList) {
                try {
                    beforeCmd.execute(args, currInstance, methodId);
                    SwordLog.getInstance().logI("Sword##CmdExtension", "accessDispatchMoreArg beforeCmd methodId = " + methodId);
                } catch (Throwable e) {
                    SwordLog.getInstance().logE("Sword##CmdExtension", "cmd_execute_error", e);
                    CmdManager.getInstance().notifyException(methodId, currInstance, "BeforeCmd", e);
                }
            }
        }

        ReplaceCmd replaceCmd = this.cmdManager.getReplaceCmd(methodId);
        // set once a replace command has run; the original method is then not invoked again
        boolean isNeedExecuteOriginMethod = false;
        if (replaceCmd != null) {
            isNeedExecuteOriginMethod = true;
            // Marking this id on the thread lets the replace command call the original method
            // without being intercepted again. The finally block restores the previous mark even
            // if the command throws.
            Integer prevCall = this.mThreadCallRecord.get();
            this.mThreadCallRecord.set(methodId);

            try {
                // hasCallSelf is set before execute and hasCallSelfFinish in finally, so the
                // callback sees it finished even when the replace command throws, in which case
                // ret stays null.
                callbackResult.hasCallSelf = true;
                ret = replaceCmd.execute(args, currInstance, methodId);
                SwordLog.getInstance().logI("Sword##CmdExtension", "accessDispatchMoreArg methodId = " + methodId + ",ReplaceCmd.execute() invokeResult = " + ret);
            } catch (Throwable e) {
                SwordLog.getInstance().logE("Sword##CmdExtension", "cmd_execute_error", e);
                CmdManager.getInstance().notifyException(methodId, currInstance, "ReplaceCmd", e);
            } finally {
                callbackResult.hasCallSelfFinish = true;
                this.mThreadCallRecord.set(prevCall);
            }
        }

        // With a null list the method returns here. So with no replace command and no after
        // commands, nothing is invoked and null is returned.
        ArrayList<AfterCmd> afterCmdList = this.cmdManager.getAfterCmd(methodId);
        if (afterCmdList != null) {
            if (!isNeedExecuteOriginMethod) {
                Class[] paramList = null;
                Method m = null;
                String methodName = null;
                String className = null;

                try {
                    // A cached lookup skips the stack walk and the class scan entirely.
                    if (mGlobalReflectMethodId2MethodName.containsKey(methodId)) {
                        MethodInfo methodInfo = mGlobalReflectMethodId2MethodName.get(methodId);
                        if (methodInfo != null) {
                            paramList = methodInfo.clsArr;
                            m = methodInfo.method;
                        }
                    }

                    if (m == null) {
                        // Parameter types come only from the first after command, and only if it
                        // implements IPatchCmdDesc. Otherwise paramList stays null, which
                        // getDeclaredMethod treats as no parameters.
                        if (afterCmdList.size() > 0) {
                            AfterCmd target = afterCmdList.get(0);
                            if (target != null && target instanceof IPatchCmdDesc) {
                                IPatchCmdDesc desc = (IPatchCmdDesc)target;
                                paramList = desc.getTargetMethodParamsClassTypes(methodId);
                            }
                        }

                        className = this.getCurrCallerClassName(methodId);
                        methodName = this.getCurrCallerMethodName(methodId);
                        SwordLog.getInstance().logI("Sword##CmdExtension", "accessDispatch methodId = " + methodId + ",className = " + className + ",methodName = " + methodName);
                        // Returning here skips the after commands and leaves the thread mark
                        // untouched, since it has not been changed yet.
                        if (TextUtils.isEmpty(className) || TextUtils.isEmpty(methodName)) {
                            return null;
                        }

                        // A ClassNotFoundException here is caught by the outer catch, which leaves
                        // m null so the method-not-found log runs.
                        Class<?> clz = Class.forName(className);
                        Method method = null;

                        // Walks up from the caller's class through its superclasses. An exact
                        // name-and-parameter match at any level wins and stops the walk.
                        while (clz != null) {
                            try {
                                method = clz.getDeclaredMethod(methodName, paramList);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                SwordLog.getInstance().logI("Sword##CmdExtension", "find method not find class.name = " + clz.getName() + "，id = " + methodId + ",method = " + methodName);
                                method = null;
                            }

                            if (method != null) {
                                break;
                            }

                            // fall back to the only method with that name, used if no exact match is found
                            if (m == null) {
                                try {
                                    Method[] methodArr = clz.getDeclaredMethods();
                                    if (methodArr != null) {
                                        // Together with m, hasMatch keeps only a method whose name
                                        // is unique in this class: a second match sets m to null,
                                        // and later matches keep it null. Once m is set, higher
                                        // classes are no longer scanned by name but are still
                                        // tried for an exact match.
                                        boolean hasMatch = false;

                                        for (Method me : methodArr) {
                                            if (methodName.equals(me.getName())) {
                                                if (hasMatch) {
                                                    m = null;
                                                } else {
                                                    hasMatch = true;
                                                    m = me;
                                                }
                                            }
                                        }
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }

                            clz = clz.getSuperclass();
                        }

                        // An exact match replaces the name-only fallback.
                        if (method != null) {
                            m = method;
                        }

                        if (m != null) {
                            // setAccessible lets non-public methods be invoked. The method and its
                            // parameter types are then cached, so later dispatches of this id skip
                            // the search.
                            if (!m.isAccessible()) {
                                m.setAccessible(true);
                            }

                            MethodInfo methodInfo = new MethodInfo();
                            methodInfo.method = m;
                            methodInfo.clsArr = paramList;
                            mGlobalReflectMethodId2MethodName.put(methodId, methodInfo);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // prevCall is read before the mark is set, so the finally block can restore the id
                // of any outer dispatch.
                Integer prevCall = this.mThreadCallRecord.get();
                try {
                    if (m != null) {
                        // Marking the id makes isSupport return false when the invoked method
                        // re-enters the proxy, so the call is not dispatched to itself again.
                        this.mThreadCallRecord.set(methodId);

                        try {
                            callbackResult.hasCallSelf = true;
                            // Arguments are passed only when the found method takes
                            // parameters. Otherwise the method is invoked with no arguments.
                            if (m.getParameterTypes().length > 0) {
                                // If args does not fit the parameters, invoke throws
                                // IllegalArgumentException. The outer catch reports it as
                                // AfterCmd_invoke and leaves hasCallSelfFinish unset.
                                ret = m.invoke(currInstance, args);
                            } else {
                                ret = m.invoke(currInstance);
                            }
                            callbackResult.hasCallSelfFinish = true;
                        } catch (IllegalAccessException e) {
                            CmdManager.getInstance().notifyException(methodId, currInstance, "AfterCmd_IllegalAccessException", e);
                        } catch (InvocationTargetException e) {
                            CmdManager.getInstance().notifyException(methodId, currInstance, "AfterCmd_InvocationTargetException", e);
                            callbackResult.hasCallSelfFinish = true;
                            // Only an unchecked exception thrown by the method itself is passed
                            // back in callbackResult.throwable. Checked exceptions and errors are
                            // only reported.
                            Throwable throwable = e.getTargetException();
                            if (throwable != null && throwable instanceof RuntimeException) {
                                callbackResult.throwable = (RuntimeException)throwable;
                            }
                        }
                    } else {
                        SwordLog.getInstance().logE("Sword##CmdExtension", "find method is null,methodId = " + methodId + ",paramsClassTypes = " + paramList + ",className = " + className + ",methodName = " + methodName);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    CmdManager.getInstance().notifyException(methodId, currInstance, "AfterCmd_invoke", e);
                } finally {
                    // The thread mark is restored even when the lookup or the invoke fails.
                    this.mThreadCallRecord.set(prevCall);
                }
            }

            // After commands run in order with ret, which is null if the original could not be
            // found or failed. Each failure is isolated, as with the before commands.
            for (AfterCmd afterCmd : afterCmdList) {
                try {
                    afterCmd.execute(args, currInstance, methodId, ret);
                    SwordLog.getInstance().logI("Sword##CmdExtension", "accessDispatchMoreArg methodId = " + methodId + ",AfterCmd.execute() invokeResult = " + ret);
                } catch (Throwable e) {
                    SwordLog.getInstance().logE("Sword##CmdExtension", "cmd_execute_error", e);
                    CmdManager.getInstance().notifyException(methodId, currInstance, "AfterCmd", e);
                }
            }

            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Caches the method found for an id. clsArr null means the lookup used no parameter types.
     */
    public class MethodInfo {
        public Method method = null;
        public Class[] clsArr = null;

        /**
         * Private, so instances are created only from within CmdExtension.
         */
        private MethodInfo() {
        }
    }
}
