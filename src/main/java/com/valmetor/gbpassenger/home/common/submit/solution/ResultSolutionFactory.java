/*
 * Chooses the handler for an order submission result by its numeric code. One overload switches on
 * OrderResult.returnCode and the other on BusOrderResult.code. Each returns a new handler built
 * from the same result, view and presenter. Unlisted codes fall back to DefaultSL or BusDefaultSL,
 * so a non-null handler is always returned. Nothing runs here; the handler acts only when its
 * execute is called.
 */
package com.valmetor.gbpassenger.home.common.submit.solution;

import com.valmetor.gbpassenger.home.common.submit.OrderSubmitContract;
import com.valmetor.gbpassenger.home.data.BusOrderResult;
import com.valmetor.gbpassenger.home.data.OrderResult;

/**
 * 生产IResultSolution工厂
 */
public class ResultSolutionFactory {

    /**
     * Every call builds a fresh handler, and orderResult must be non-null because its returnCode
     * is read at once.
     */
    public static IResultSolution makeSolution(OrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        // Typed as AbsResultSolution, so every branch must produce a subclass of it; each path,
        // including default, assigns it.
        AbsResultSolution absResultSolution;
        // The match is exact; for example, returnCode 237 selects _136SL, while 239 goes to the
        // default.
        switch (orderResult.returnCode) {
            case 219:
                absResultSolution = new _219SL(orderResult, view, presenter);
                break;
            // Several codes share one handler: 136, 236, 237 and 238 all map to _136SL.
            case 136:
            case 236:
            case 237:
            case 238:
                absResultSolution = new _136SL(orderResult, view, presenter);
                break;
            case 212:
                absResultSolution = new _212SL(orderResult, view, presenter);
                break;
            case 146:
                absResultSolution = new _146SL(orderResult, view, presenter);
                break;
            case 166:
                absResultSolution = new _166SL(orderResult, view, presenter);
                break;
            case 241:
                absResultSolution = new _241SL(orderResult, view, presenter);
                break;
            case 195:
                absResultSolution = new _195SL(orderResult, view, presenter);
                break;
            case 140:
                absResultSolution = new _140SL(orderResult, view, presenter);
                break;
            case 135:
                absResultSolution = new _135SL(orderResult, view, presenter);
                break;

            case 147:
                absResultSolution = new _147SL(orderResult, view, presenter);
                break;

            case 177:
                absResultSolution = new _177SL(orderResult, view, presenter);
                break;
            case 230:
                absResultSolution = new _230SL(orderResult, view, presenter);
                break;

            case 2001:
                absResultSolution = new _2001SL(orderResult, view, presenter);
                break;
            case 160:
                absResultSolution = new _160SL(orderResult, view, presenter);
                break;
            case 133:
                absResultSolution = new _133SL(orderResult, view, presenter);
                break;
            case 134:
                absResultSolution = new _134SL(orderResult, view, presenter);
                break;
            case 240:
                absResultSolution = new _240SL(orderResult, view, presenter);
                break;
            case 211:
                absResultSolution = new _211SL(orderResult, view, presenter);
                break;
            case 190:
                absResultSolution = new _190SL(orderResult, view, presenter);
                break;
            case 141:
                absResultSolution = new _141SL(orderResult, view, presenter);
                break;
            case 119:
                absResultSolution = new _119SL(orderResult, view, presenter);
                break;
            // Likewise, 187, 188 and 117 all map to _117SL.
            case 187:
            case 188:
            case 117:
                absResultSolution = new _117SL(orderResult, view, presenter);
                break;
            case 12:
                absResultSolution = new _12SL(orderResult, view, presenter);
                break;
            // Any unlisted code, for example 999, falls to DefaultSL, which shows the server text
            // or the translated code.
            default:
                absResultSolution = new DefaultSL(orderResult, view, presenter);
                break;

        }
        return absResultSolution;
    }


    /**
     * In the bus overload only code 2 has its own handler, and every other code goes to
     * BusDefaultSL. Java picks between the two overloads at compile time from the argument's
     * static type.
     */
    public static IResultSolution makeSolution(BusOrderResult orderResult, OrderSubmitContract.View view, OrderSubmitContract.Presenter presenter) {
        AbsBusResultSolution absResultSolution;
        switch (orderResult.code) {
            case 2:
                absResultSolution = new _bus2SL(orderResult, view, presenter);
                break;
            default:
                absResultSolution = new BusDefaultSL(orderResult, view, presenter);
                break;

        }
        return absResultSolution;
    }
}
